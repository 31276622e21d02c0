/*
 * Answers the message view's time-out click by calling the activity's onPreviewDismiss. The back
 * listener makes the same call when the message view is not shown.
 */
package unnamed;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;
import com.renvozo.shanliao.widget.VerifyMessageView;

public class ForgetPasswordVerifyListener implements VerifyMessageView.TimeOutClickListener {

        final ForgetPasswordActivity activity;

        public ForgetPasswordVerifyListener(ForgetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTimeOutClick() {
            this.activity.onPreviewDismiss();
        }
    }
