/*
 * Gates the forgot-password submit button on the picture captcha field whenever this text-change
 * callback fires. If that field is empty, submit is forced off. Otherwise the activity recomputes
 * it through refreshSubmitStateFrom.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

public class ForgetPasswordCodeChangeListener implements TextChangeListener {

        final ForgetPasswordActivity activity;

        public ForgetPasswordCodeChangeListener(ForgetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onInputCleared() {
            if (TextUtils.isEmpty(ForgetPasswordActivity
                    .getVerifyPictureView(this.activity).getText())) {
                ForgetPasswordActivity.setSubmitEnabledFrom(this.activity, false);
            } else {
                ForgetPasswordActivity.refreshSubmitStateFrom(this.activity);
            }
        }
    }
