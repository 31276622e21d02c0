/*
 * Forwards each click to VerifyMessageView's time-out click listener, if one is set; the clicked
 * view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.widget.VerifyMessageView;

public class VerifyMessageClickListener implements View.OnClickListener {
    final VerifyMessageView view;

    public VerifyMessageClickListener(VerifyMessageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (VerifyMessageView.getTimeOutClickListener(this.view) != null) {
            VerifyMessageView.getTimeOutClickListener(this.view).onTimeOutClick();
        }
    }
}
