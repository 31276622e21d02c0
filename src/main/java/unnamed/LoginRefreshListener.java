/*
 * Text-change listener that always defers to LoginActivity.refreshLoginStateFrom. Unlike
 * LoginPhoneEmptyListener, it has no special case for an empty field.
 */
package unnamed;

import com.renvozo.shanliao.app.login.activity.LoginActivity;

public class LoginRefreshListener implements TextChangeListener {

        final LoginActivity activity;

        public LoginRefreshListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onInputCleared() {
            LoginActivity.refreshLoginStateFrom(this.activity);
        }
    }
