/*
 * Resets both verification paths when the phone number on the forgot-password screen changes, then
 * re-gates submit on the phone field itself.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

public class ForgetPasswordPhoneChangeListener implements TextChangeListener {

        final ForgetPasswordActivity activity;

        public ForgetPasswordPhoneChangeListener(ForgetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onInputCleared() {
            // The picture and message verification views are both hidden and cleared. This drops
            // any captcha or SMS code entered for an earlier number, so verification for the new
            // number starts from nothing.
            ForgetPasswordActivity.getVerifyPictureView(this.activity).setVisibility(View.GONE);
            ForgetPasswordActivity.getVerifyPictureView(this.activity).setText(null);
            ForgetPasswordActivity.getVerifyMessageView(this.activity).setVisibility(View.GONE);
            ForgetPasswordActivity.getVerifyMessageView(this.activity).setText(null);
            // An empty phone field forces submit off. A non-empty one lets the activity recompute
            // the button.
            if (TextUtils.isEmpty(ForgetPasswordActivity
                    .getAccountPhoneInput(this.activity).getText())) {
                ForgetPasswordActivity.setSubmitEnabledFrom(this.activity, false);
            } else {
                ForgetPasswordActivity.refreshSubmitStateFrom(this.activity);
            }
        }
    }
