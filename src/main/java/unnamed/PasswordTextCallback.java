/*
 * Text watcher on the verify-phone picture field. Empty text always disables the OK button; any
 * text hands the decision to the activity's fuller state check.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

public class PasswordTextCallback implements TextChangeListener {

    final VerifyPhoneActivity activity;

    public PasswordTextCallback(VerifyPhoneActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onTextChanged() {
        if (TextUtils.isEmpty(VerifyPhoneActivity.getPictureView(activity).getText())) {
            VerifyPhoneActivity.setOkButtonEnabled(activity, false);
        } else {
            VerifyPhoneActivity.updateOkButtonState(activity);
        }
    }
}
