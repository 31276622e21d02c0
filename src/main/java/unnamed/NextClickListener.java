package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

public class NextClickListener implements View.OnClickListener {

    final VerifyPhoneActivity activity;

    public NextClickListener(VerifyPhoneActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onClick(View v) {
        VerifyPhoneActivity.resendVerifyCode(activity);
    }
}
