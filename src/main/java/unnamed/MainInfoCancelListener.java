/*
 * Only dismisses the activity's current dialog and leaves the screen open, unlike
 * MainInfoConfirmListener, which also finishes the activity.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * Cancel in the leave dialog keeps the user on the screen.
 */
public class MainInfoCancelListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoCancelListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
}
