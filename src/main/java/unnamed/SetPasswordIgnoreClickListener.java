/*
 * Click handler for the ignore button of the errcode 9021110 dialog. It only runs
 * RegisterActivity.invokeBaseAction on the activity reached through VerifyCodeErrorRunnable and
 * VerifyCodeCallback.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

class SetPasswordIgnoreClickListener implements View.OnClickListener {
    final VerifyCodeErrorRunnable outer;

    SetPasswordIgnoreClickListener(final VerifyCodeErrorRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity.invokeBaseAction(outer.outer.activity);
    }
}
