/*
 * Text watcher on the verify-phone message-code field. Empty text always disables the OK button,
 * and any text lets the activity recompute the button state, just as PasswordTextCallback does for
 * the picture field.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

public class VerifyCodeTextCallback implements TextChangeListener {

    final VerifyPhoneActivity activity;

    public VerifyCodeTextCallback(VerifyPhoneActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onTextChanged() {
        if (TextUtils.isEmpty(VerifyPhoneActivity.getMessageView(activity).getText())) {
            VerifyPhoneActivity.setOkButtonEnabled(activity, false);
        } else {
            VerifyPhoneActivity.updateOkButtonState(activity);
        }
    }
}
