/*
 * Click listener that dismisses the activity's dialog and hides the soft keyboard through its
 * activityContext, leaving the activity open.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

public class DismissAndCopyClickListener implements View.OnClickListener {
    final BaseAppCompatActivity activity;

    public DismissAndCopyClickListener(BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        InputFocusHelper.hideSoftInput(activity.activityContext);
    }
}
