/*
 * Runs when the phone field's clear action fires. It wipes the password, clears the captcha input
 * if that input is on screen, disables login and returns focus to the phone input. Login is
 * disabled directly rather than recomputed, because the credentials were just emptied.
 */
package unnamed;

import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.widget.PhoneEditText;

public class LoginPhoneClearListener implements PhoneEditText.ClearListener {

        final LoginActivity activity;

        public LoginPhoneClearListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClear() {
            LoginActivity.getPasswordInput(this.activity).setText(null);
            if (LoginActivity.getVerificationView(this.activity).isShown()) {
                LoginActivity.getVerificationView(this.activity).setText(null);
            }
            LoginActivity.setLoginEnabled(this.activity, false);
            LoginActivity.getPhoneInput(this.activity).requestInputFocus();
        }
    }
