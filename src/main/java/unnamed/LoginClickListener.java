/*
 * Forwards each click that passes ThrottledClickListener's filtering to LoginActivity.login,
 * passing the clicked view along.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.LoginActivity;

public class LoginClickListener extends ThrottledClickListener {

        final LoginActivity activity;

        public LoginClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onThrottledClick(View view) {
            this.activity.login(view);
        }
    }
