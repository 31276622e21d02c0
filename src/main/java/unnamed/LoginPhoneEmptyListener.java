/*
 * Handles text changes on the login screen. When the phone input is empty, it also clears the
 * password and disables login. A non-empty phone keeps the password and only triggers
 * refreshLoginStateFrom.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.login.activity.LoginActivity;

public class LoginPhoneEmptyListener implements TextChangeListener {

        final LoginActivity activity;

        public LoginPhoneEmptyListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onInputCleared() {
            if (TextUtils.isEmpty(LoginActivity.getPhoneInput(this.activity).getText())) {
                LoginActivity.getPasswordInput(this.activity).setText(null);
                LoginActivity.setLoginEnabled(this.activity, false);
            } else {
                LoginActivity.refreshLoginStateFrom(this.activity);
            }
        }
    }
