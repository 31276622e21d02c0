/*
 * Delayed second step after a successful verification. It hides the message verification view and
 * stops the activity's loading state with false. It reaches the activity through the
 * ForgetPasswordResultRunnable that posted it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

class ForgetPasswordDelayedHideRunnable implements Runnable {

        final ForgetPasswordResultRunnable parent;

        ForgetPasswordDelayedHideRunnable(ForgetPasswordResultRunnable runnable) {
            this.parent = runnable;
        }

        @Override
        public void run() {
            ForgetPasswordActivity
                    .getVerifyMessageView(this.parent.owner.activity)
                    .setVisibility(View.GONE);
            ForgetPasswordActivity.stopLoadingFrom(this.parent.owner.activity, false);
        }
    }
