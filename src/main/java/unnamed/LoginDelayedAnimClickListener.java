/*
 * Hides the soft keyboard, then posts LoginDelayedAnimRunnable on the top bar to run 150 ms later.
 * The delay lets the keyboard close before forwardRange runs.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.LoginActivity;

public class LoginDelayedAnimClickListener implements View.OnClickListener {

        final LoginActivity activity;

        public LoginDelayedAnimClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            KeyboardUtils.hideKeyboard(LoginActivity.getContext(this.activity));
            LoginActivity.getTopBarLayout(this.activity)
                    .postDelayed(new LoginDelayedAnimRunnable(this), 150);
        }
    }
