/*
 * Connects the VerifyMessageView's timeout click to ChangePhoneVerifyActivity.resendVerifyCode.
 * This is a separate entry point from the throttled resend button, which calls requestVerifyCode
 * instead.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;
import com.renvozo.shanliao.widget.VerifyMessageView;

public class ChangePhoneVerifyResendListener implements VerifyMessageView.TimeOutClickListener {

    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyResendListener(final ChangePhoneVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTimeOutClick() {
        ChangePhoneVerifyActivity.resendVerifyCode(activity);
    }
}
