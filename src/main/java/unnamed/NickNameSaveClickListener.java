/*
 * Hides the soft keyboard using the nickname activity's context, then finishes that activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;

public class NickNameSaveClickListener implements View.OnClickListener {
    final ChangeNickNameActivity activity;

    public NickNameSaveClickListener(ChangeNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(ChangeNickNameActivity.getActivityContext(this.activity));
        this.activity.finish();
    }
}
