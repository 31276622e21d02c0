/*
 * UI-thread half of a failed password reset. It hides the loading indicator and shows a red toast
 * with the message. ResetPasswordResultCallback has already resolved that message, so this
 * runnable parses nothing.
 */
package unnamed;

import com.renvozo.shanliao.app.login.activity.ResetPasswordActvity;

class ResetPasswordErrorRunnable implements Runnable {

        final ResetPasswordResultCallback parent;

        final String message;

        ResetPasswordErrorRunnable(ResetPasswordResultCallback callback, String errorMessage) {
            this.parent = callback;
            this.message = errorMessage;
        }

        @Override
        public void run() {
            ResetPasswordActvity.hideLoading(this.parent.activity);
            ToastUtils.showRedToast(
                    ResetPasswordActvity.getContext(this.parent.activity), this.message);
        }
    }
