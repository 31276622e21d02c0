/*
 * Asks VerifyPictureView to refresh its captcha each time the attached view is clicked; the
 * clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.widget.VerifyPictureView;

public class VerifyPictureClickListener implements View.OnClickListener {
    final VerifyPictureView view;

    public VerifyPictureClickListener(VerifyPictureView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.refreshCaptcha();
    }
}
