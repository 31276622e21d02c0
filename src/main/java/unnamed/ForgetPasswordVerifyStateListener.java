/*
 * Re-enables both the submit button and the phone input when the message verification view times
 * out, so both are usable again after the countdown ends.
 */
package unnamed;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;
import com.renvozo.shanliao.widget.VerifyMessageView;

public class ForgetPasswordVerifyStateListener implements VerifyMessageView.TimeOutListener {

        final ForgetPasswordActivity activity;

        public ForgetPasswordVerifyStateListener(ForgetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTimeOut() {
            ForgetPasswordActivity.setSubmitEnabledFrom(this.activity, true);
            ForgetPasswordActivity.getAccountPhoneInput(this.activity).setEnable(true);
        }
    }
