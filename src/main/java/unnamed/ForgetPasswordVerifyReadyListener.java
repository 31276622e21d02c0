/*
 * Re-enables the phone input on the forgot-password screen when the message verification view
 * times out. Unlike ForgetPasswordVerifyStateListener, it leaves the submit button unchanged.
 */
package unnamed;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;
import com.renvozo.shanliao.widget.VerifyMessageView;

public class ForgetPasswordVerifyReadyListener implements VerifyMessageView.TimeOutListener {

        final ForgetPasswordActivity activity;

        public ForgetPasswordVerifyReadyListener(ForgetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTimeOut() {
            ForgetPasswordActivity.getAccountPhoneInput(activity).setEnable(true);
        }
    }
