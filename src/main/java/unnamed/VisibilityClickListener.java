/*
 * OK button handler of the verify-phone screen. While the message-code view is hidden it requests
 * a code; once that view is shown it submits the entered code.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

public class VisibilityClickListener implements View.OnClickListener {

    final VerifyPhoneActivity activity;

    public VisibilityClickListener(VerifyPhoneActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onClick(View v) {
        if (!VerifyPhoneActivity.getMessageView(activity).isShown()) {
            VerifyPhoneActivity.requestLogin(activity);
        } else {
            VerifyPhoneActivity.submitVerifyCode(activity);
        }
    }
}
