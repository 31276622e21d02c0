/*
 * Click listener that dismisses the activity's dialog, finishes the activity, then hides the soft
 * keyboard through its activityContext.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

public class ClosePageAndCopyClickListener implements View.OnClickListener {
    final BaseAppCompatActivity activity;

    public ClosePageAndCopyClickListener(BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finish();
        InputFocusHelper.hideSoftInput(activity.activityContext);
    }
}
