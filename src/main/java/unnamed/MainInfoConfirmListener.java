/*
 * Dismisses the dialog before finishing the activity, so the dialog is not left attached to a
 * window that is closing.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * OK in the leave dialog closes the profile step.
 */
public class MainInfoConfirmListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoConfirmListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finish();
    }
}
