/*
 * Gates the reset screen's OK button on the password field. An empty password forces the button
 * off. Otherwise updateOkState recomputes it.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.login.activity.ResetPasswordActvity;

public class ResetPasswordTextListener implements TextChangeListener {

        final ResetPasswordActvity activity;

        public ResetPasswordTextListener(ResetPasswordActvity activity) {
            this.activity = activity;
        }

        @Override
        public void onInputCleared() {
            if (TextUtils.isEmpty(ResetPasswordActvity.getPasswordEditText(this.activity).getText())) {
                ResetPasswordActvity.setOkEnabledFrom(this.activity, false);
            } else {
                ResetPasswordActvity.updateOkState(this.activity);
            }
        }
    }
