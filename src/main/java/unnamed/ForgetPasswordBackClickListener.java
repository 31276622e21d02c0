/*
 * Handles throttled back clicks on the forgot-password screen. While the message verification view
 * is showing, the click triggers the activity's verification submit. Otherwise it calls
 * onPreviewDismiss.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

public class ForgetPasswordBackClickListener extends ThrottledClickListener {

        final ForgetPasswordActivity activity;

        public ForgetPasswordBackClickListener(ForgetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onThrottledClick(View view) {
            // isShown is true only when this view and every ancestor are visible, so a view inside
            // a hidden parent takes the else branch.
            if (ForgetPasswordActivity.getVerifyMessageView(this.activity).isShown()) {
                ForgetPasswordActivity.triggerVerificationSubmit(this.activity);
            } else {
                this.activity.onPreviewDismiss();
            }
        }
    }
