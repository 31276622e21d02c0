/*
 * Click listener that finishes the change-CP activity it holds when the bound view is clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangeCPActivity;

public class ChangeCPCloseListener implements View.OnClickListener {
    final ChangeCPActivity activity;

    public ChangeCPCloseListener(ChangeCPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
