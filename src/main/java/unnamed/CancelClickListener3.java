/*
 * Click handler for the cancel choice. It reports the cancel label through
 * reportRegisterVerifyPhoneDialog, then runs RegisterActivity.invokeBaseActionAlt3 on its
 * activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class CancelClickListener3 implements View.OnClickListener {
    final RegisterActivity activity;

    public CancelClickListener3(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportRegisterVerifyPhoneDialog("取消");
        RegisterActivity.invokeBaseActionAlt3(activity);
    }
}
