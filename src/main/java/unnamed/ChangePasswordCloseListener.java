/*
 * Click listener that finishes the change-password activity it holds, closing that screen when the
 * bound view is tapped.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangePasswordActivity;

public class ChangePasswordCloseListener implements View.OnClickListener {
    final ChangePasswordActivity activity;

    public ChangePasswordCloseListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
