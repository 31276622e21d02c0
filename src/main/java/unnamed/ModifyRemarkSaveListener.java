/*
 * Click handler that hides the soft keyboard using the activity's context, then finishes the
 * activity without setting a result here.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ModifyRemarkActivity;

public class ModifyRemarkSaveListener implements View.OnClickListener {
    final ModifyRemarkActivity activity;

    public ModifyRemarkSaveListener(ModifyRemarkActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(ModifyRemarkActivity.getContext(activity));
        activity.finish();
    }
}
