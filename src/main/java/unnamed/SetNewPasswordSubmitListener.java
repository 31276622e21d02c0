/*
 * Submits the new password from the submit button through the activity's static submit helper.
 * Clicks arrive through the onThrottledClick hook of ThrottledClickListener rather than plain
 * onClick.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.SetNewPasswordActivity;

/**
 * Click listener for the submit button on SetNewPasswordActivity.
 */
public class SetNewPasswordSubmitListener extends ThrottledClickListener {

    final SetNewPasswordActivity activity;

    public SetNewPasswordSubmitListener(SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        SetNewPasswordActivity.submitNewPassword(activity);
    }
}
