/*
 * Text listener for the phone field. It hides the verification views on every change, then
 * refreshes register state while a number remains.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class RegisterPhoneChangedCallback implements TextChangeListener {
    final RegisterActivity activity;
    public RegisterPhoneChangedCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        RegisterActivity.hideVerifyViews(activity);
        if (RegisterActivity.getPhoneEditText(activity).getText().length() > 0) {
            RegisterActivity.refreshRegisterState(activity);
        } else {
            // An empty phone disables register and clears the password, so the old password does
            // not stay for the next number typed.
            RegisterActivity.setRegisterEnabled(activity, false);
            RegisterActivity.getPasswordEditText(activity).setText(null);
        }
    }
}
