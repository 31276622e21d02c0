/*
 * Text listener for the password field. Any text lets refreshRegisterState decide register, and
 * clearing the field always turns register off.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class RegisterPasswordChangedCallback implements TextChangeListener {
    final RegisterActivity activity;
    public RegisterPasswordChangedCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (RegisterActivity.getPasswordEditText(activity).getText().length() > 0) {
            RegisterActivity.refreshRegisterState(activity);
        } else {
            RegisterActivity.setRegisterEnabled(activity, false);
        }
    }
}
