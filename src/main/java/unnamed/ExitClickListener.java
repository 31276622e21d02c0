/*
 * Click listener that dismisses the activity's dialog and leaves the activity itself running.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

public class ExitClickListener implements View.OnClickListener {
    final BaseAppCompatActivity activity;

    public ExitClickListener(BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
}
