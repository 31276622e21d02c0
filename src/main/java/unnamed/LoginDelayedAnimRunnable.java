/*
 * Delayed half of LoginDelayedAnimClickListener. It calls LoginActivity.forwardRange with the
 * platform fade-in and fade-out animations, reaching the activity through the listener that posted
 * it.
 */
package unnamed;

import com.renvozo.shanliao.app.login.activity.LoginActivity;

class LoginDelayedAnimRunnable implements Runnable {

        final LoginDelayedAnimClickListener parent;

        LoginDelayedAnimRunnable(LoginDelayedAnimClickListener listener) {
            this.parent = listener;
        }

        @Override
        public void run() {
            LoginActivity.forwardRange(
                    this.parent.activity, android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
