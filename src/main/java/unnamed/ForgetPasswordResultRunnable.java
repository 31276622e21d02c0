/*
 * First UI step after verification succeeds. It resets the activity's loading state at once, then
 * posts ForgetPasswordDelayedHideRunnable on the message view to run 500 ms later.
 */
package unnamed;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

class ForgetPasswordResultRunnable implements Runnable {

    final ForgetPasswordVerifyCallback owner;

    ForgetPasswordResultRunnable(ForgetPasswordVerifyCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        ForgetPasswordActivity.resetLoadingFrom(this.owner.activity);
        ForgetPasswordActivity.getVerifyMessageView(this.owner.activity)
                .postDelayed(new ForgetPasswordDelayedHideRunnable(this), 500);
    }
}
