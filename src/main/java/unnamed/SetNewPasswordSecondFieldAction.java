package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.settings.activity.SetNewPasswordActivity;

/**
 * Callback for the second password field on SetNewPasswordActivity.
 * If the field is empty, disables submitting; otherwise runs the activity's validation.
 */
public class SetNewPasswordSecondFieldAction implements TextChangeListener {

    final SetNewPasswordActivity activity;

    public SetNewPasswordSecondFieldAction(SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Mirrors the first-field check: an emptied second field turns submit off immediately.
        if (TextUtils.isEmpty(SetNewPasswordActivity.getSecondPasswordField(activity).getText())) {
            SetNewPasswordActivity.setSubmitEnabled(activity, false);
        } else {
            // Validation is shared with the first field, so both fields must stay consistent with
            // one rule.
            SetNewPasswordActivity.validateAndSubmit(activity);
        }
    }
}
