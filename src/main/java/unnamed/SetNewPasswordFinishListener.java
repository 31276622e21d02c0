/*
 * Closes the set-new-password screen when the attached view is clicked, by calling finish on the
 * activity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.SetNewPasswordActivity;

/**
 * Click listener that closes SetNewPasswordActivity.
 */
public class SetNewPasswordFinishListener implements View.OnClickListener {

    final SetNewPasswordActivity activity;

    public SetNewPasswordFinishListener(SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
