/*
 * Click handler that closes ProtocolActivity by calling finish on it, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.ProtocolActivity;

public class ProtocolFinishClickListener implements View.OnClickListener {
    final ProtocolActivity activity;
    public ProtocolFinishClickListener(final ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
