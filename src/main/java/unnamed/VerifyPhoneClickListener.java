/*
 * Click handler that shows the verify-phone activity's exit dialog instead of leaving directly,
 * unlike CloseClickListener5, which finishes at once.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneClickListener implements View.OnClickListener {

    final VerifyPhoneActivity activity;

    public VerifyPhoneClickListener(VerifyPhoneActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onClick(View v) {
        VerifyPhoneActivity.showExitDialog(activity);
    }
}
