/*
 * When the verify-code countdown of a VerifyMessageView times out, this unlocks the register
 * screen's phone field again, which RegisterSubmitCallback disables before sending a code.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;
import com.renvozo.shanliao.widget.VerifyMessageView;

public class EnableButtonCallback implements VerifyMessageView.TimeOutListener {

    final RegisterActivity activity;

    public EnableButtonCallback(RegisterActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onTimeOut() {
        RegisterActivity.getPhoneEditText(activity).setEnable(true);
    }
}
