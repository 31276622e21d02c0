/*
 * Click listener that dismisses the activity's dialog and then finishes the activity, in that
 * order.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

public class ClosePageClickListener implements View.OnClickListener {
    final BaseAppCompatActivity activity;

    public ClosePageClickListener(BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finish();
    }
}
