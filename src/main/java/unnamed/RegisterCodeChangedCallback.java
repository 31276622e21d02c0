/*
 * Text listener for the picture verification input. A non-empty code lets refreshRegisterState
 * decide the register button, while an empty code turns register off.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class RegisterCodeChangedCallback implements TextChangeListener {
    final RegisterActivity activity;
    public RegisterCodeChangedCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (RegisterActivity.getPictureVerifyView(activity).getText().length() > 0) {
            RegisterActivity.refreshRegisterState(activity);
        } else {
            RegisterActivity.setRegisterEnabled(activity, false);
        }
    }
}
