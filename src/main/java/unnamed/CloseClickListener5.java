/*
 * Click handler that closes the verify-phone screen at once by calling finish on the activity it
 * was built with.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

public class CloseClickListener5 implements View.OnClickListener {

    final VerifyPhoneActivity activity;

    public CloseClickListener5(VerifyPhoneActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
