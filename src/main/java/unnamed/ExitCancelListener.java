/*
 * A click on cancel only dismisses the leave dialog and keeps the user on the profile step.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * Cancel in the leave dialog keeps the user on the screen.
 */
public class ExitCancelListener implements View.OnClickListener {

    final AddUserExtraInfoActivity activity;

    public ExitCancelListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
}
