/*
 * Keeps ChangePasswordActivity's confirm control in step with the verify view's text, and disables
 * confirm outright when that text is empty.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.settings.activity.ChangePasswordActivity;

public class ChangeNewPasswordEmptyListener implements TextChangeListener {

    final ChangePasswordActivity activity;

    public ChangeNewPasswordEmptyListener(final ChangePasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged() {
        // Empty text skips the full check; any other text leaves the decision to
        // updateConfirmState.
        if (TextUtils.isEmpty(ChangePasswordActivity.getVerifyView(activity).getText())) {
            ChangePasswordActivity.setConfirmEnabled(activity, false);
        } else {
            ChangePasswordActivity.updateConfirmState(activity);
        }
    }
}
