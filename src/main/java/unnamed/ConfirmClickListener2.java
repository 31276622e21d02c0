/*
 * Click handler for the confirm choice. It reports the confirm label through
 * reportRegisterVerifyPhoneDialog and runs RegisterActivity.invokeBaseActionAlt2. It then passes
 * the platform fade-in and fade-out animations to forwardIntPairAlt.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class ConfirmClickListener2 implements View.OnClickListener {
    final RegisterActivity activity;

    public ConfirmClickListener2(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportRegisterVerifyPhoneDialog("确定");
        RegisterActivity.invokeBaseActionAlt2(activity);
        RegisterActivity.forwardIntPairAlt(activity, android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
