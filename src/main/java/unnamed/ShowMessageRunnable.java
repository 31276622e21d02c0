/*
 * Shows the server's msg for a non-zero login errcode as a red toast; LoginResultCallback2 posts
 * it so the toast runs on the UI thread.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

class ShowMessageRunnable implements Runnable {

    final LoginResultCallback2 owner;
    final String message;

    ShowMessageRunnable(LoginResultCallback2 ownerArg, String messageArg) {
        owner = ownerArg;
        message = messageArg;
    }

    @Override
    public void run() {
        ToastUtils.showRedToast(VerifyPhoneActivity.getContext(owner.activity), message);
    }
}
