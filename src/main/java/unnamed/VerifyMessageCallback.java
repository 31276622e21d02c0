/*
 * When the verify-phone message view's timeout action is clicked, this requests the code again
 * through the activity's requestLogin, the same call VisibilityClickListener makes.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;
import com.renvozo.shanliao.widget.VerifyMessageView;

public class VerifyMessageCallback implements VerifyMessageView.TimeOutClickListener {

    final VerifyPhoneActivity activity;

    public VerifyMessageCallback(VerifyPhoneActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onTimeOutClick() {
        VerifyPhoneActivity.requestLogin(activity);
    }
}
