/*
 * Dismisses the dialog before finishing, so the dialog is gone before the activity closes; no name
 * is saved on this path.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * OK in the leave dialog closes the name step.
 */
public class NameConfirmListener implements View.OnClickListener {

    final AddUserNameActivity activity;

    public NameConfirmListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finish();
    }
}
