/*
 * Runs when the register phone field is cleared. It empties the password and any visible
 * verification input, disables registering and moves focus back to the phone field.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;
import com.renvozo.shanliao.widget.PhoneEditText;

public class PhoneClearCallback implements PhoneEditText.ClearListener {

    final RegisterActivity activity;

    public PhoneClearCallback(RegisterActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onClear() {
        RegisterActivity.getPasswordEditText(activity).setText(null);
        // Only a verify view that is currently shown is reset; a hidden one keeps its text.
        if (RegisterActivity.getMessageVerifyView(activity).isShown()) {
            RegisterActivity.getMessageVerifyView(activity).setText(null);
        }
        if (RegisterActivity.getPictureVerifyView(activity).isShown()) {
            RegisterActivity.getPictureVerifyView(activity).setText(null);
        }
        RegisterActivity.setRegisterEnabled(activity, false);
        RegisterActivity.getPhoneEditText(activity).requestInputFocus();
    }
}
