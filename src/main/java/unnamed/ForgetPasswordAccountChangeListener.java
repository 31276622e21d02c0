/*
 * Gates the forgot-password submit button on the message verification field whenever this
 * text-change callback fires. If that field is empty, submit is forced off. Otherwise the activity
 * recomputes the button state through refreshSubmitStateFrom.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

public class ForgetPasswordAccountChangeListener implements TextChangeListener {

        final ForgetPasswordActivity activity;

        public ForgetPasswordAccountChangeListener(ForgetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onInputCleared() {
            if (TextUtils.isEmpty(ForgetPasswordActivity
                    .getVerifyMessageView(this.activity).getText())) {
                ForgetPasswordActivity.setSubmitEnabledFrom(this.activity, false);
            } else {
                ForgetPasswordActivity.refreshSubmitStateFrom(this.activity);
            }
        }
    }
