package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.settings.activity.SetNewPasswordActivity;

/**
 * Callback for the first password field on SetNewPasswordActivity.
 * If the field is empty, disables submitting; otherwise runs the activity's validation.
 */
public class SetNewPasswordFirstFieldAction implements TextChangeListener {

    final SetNewPasswordActivity activity;

    public SetNewPasswordFirstFieldAction(SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // TextUtils.isEmpty treats both null and zero-length text as empty, so clearing the field
        // always disables submit.
        if (TextUtils.isEmpty(SetNewPasswordActivity.getFirstPasswordField(activity).getText())) {
            SetNewPasswordActivity.setSubmitEnabled(activity, false);
        } else {
            // A non-empty first field alone does not enable submit; the activity's validation
            // decides.
            SetNewPasswordActivity.validateAndSubmit(activity);
        }
    }
}
