/*
 * Closes the activity's dialog and nothing else; unlike the confirm listener, it leaves the
 * activity open so the user can keep editing.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * Cancel in the leave dialog keeps the user on the screen.
 */
public class NameCancelListener implements View.OnClickListener {

    final AddUserNameActivity activity;

    public NameCancelListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
}
