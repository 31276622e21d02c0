/*
 * Throttled click handler that asks ChangePhoneVerifyActivity for a new verification code through
 * requestVerifyCode; handling of rapid clicks comes from ThrottledClickListener.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

public class ChangePhoneVerifyResendClick extends ThrottledClickListener {

    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyResendClick(final ChangePhoneVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ChangePhoneVerifyActivity.requestVerifyCode(activity);
    }
}
