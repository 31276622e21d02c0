package unnamed;

import com.renvozo.shanliao.app.login.activity.LoginActivity;

/**
 * Recomputes the login button state after each text change.
 */
public class LoginResumeListener implements TextChangeListener {

        final LoginActivity activity;

        public LoginResumeListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onInputCleared() {
            LoginActivity.refreshLoginStateFrom(this.activity);
        }
    }
