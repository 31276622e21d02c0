/*
 * Click handler that calls ModifyRemarkActivity.triggerSubmit on its activity, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ModifyRemarkActivity;

public class ModifyRemarkClearListener implements View.OnClickListener {
    final ModifyRemarkActivity activity;

    public ModifyRemarkClearListener(ModifyRemarkActivity m) {
        this.activity = m;
    }

    @Override
    public void onClick(View v) {
        ModifyRemarkActivity.triggerSubmit(activity);
    }
}
