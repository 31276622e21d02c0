/*
 * Text watcher for the register screen. It keeps registering disabled while the message
 * verify-code field is empty, and otherwise lets the activity recompute whether registering is
 * allowed.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class PhoneInputCallback implements TextChangeListener {

    final RegisterActivity activity;

    public PhoneInputCallback(RegisterActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onTextChanged() {
        if (RegisterActivity.getMessageVerifyView(activity).getText().length() > 0) {
            RegisterActivity.refreshRegisterState(activity);
        } else {
            RegisterActivity.setRegisterEnabled(activity, false);
        }
    }
}
