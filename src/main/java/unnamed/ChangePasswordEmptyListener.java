/*
 * Applies the same rule as the verify-view listener to the password field: an empty password
 * disables confirm at once.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.settings.activity.ChangePasswordActivity;

public class ChangePasswordEmptyListener implements TextChangeListener {

    final ChangePasswordActivity activity;

    public ChangePasswordEmptyListener(final ChangePasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged() {
        // Non-empty text alone does not enable confirm; updateConfirmState makes the final
        // decision.
        if (TextUtils.isEmpty(ChangePasswordActivity.getPasswordEdit(activity).getText())) {
            ChangePasswordActivity.setConfirmEnabled(activity, false);
        } else {
            ChangePasswordActivity.updateConfirmState(activity);
        }
    }
}
