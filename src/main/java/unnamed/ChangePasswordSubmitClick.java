/*
 * Click handler that passes submit-button clicks, through ThrottledClickListener's
 * onThrottledClick, to ChangePasswordActivity.submitPassword.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangePasswordActivity;

public class ChangePasswordSubmitClick extends ThrottledClickListener {

    final ChangePasswordActivity activity;

    public ChangePasswordSubmitClick(final ChangePasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // All submit logic lives in the activity; this class only holds the reference.
        ChangePasswordActivity.submitPassword(activity);
    }
}
