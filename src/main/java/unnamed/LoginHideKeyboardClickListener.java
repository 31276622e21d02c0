/*
 * Click listener whose only effect is hiding the soft keyboard through KeyboardUtils with the
 * login activity's context. It changes no other state.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.LoginActivity;

public class LoginHideKeyboardClickListener implements View.OnClickListener {

        final LoginActivity activity;

        public LoginHideKeyboardClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            KeyboardUtils.hideKeyboard(LoginActivity.getContext(this.activity));
        }
    }
