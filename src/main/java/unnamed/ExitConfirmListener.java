/*
 * A click on OK dismisses the leave dialog and then finishes the profile step's activity.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * OK in the leave dialog closes the profile step.
 */
public class ExitConfirmListener implements View.OnClickListener {

    final AddUserExtraInfoActivity activity;

    public ExitConfirmListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finish();
    }
}
