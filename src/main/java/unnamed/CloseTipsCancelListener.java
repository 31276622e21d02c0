/*
 * Click handler for the dialog's cancel button: it only dismisses the dialog and calls nothing on
 * the activity, so the anonymous chat setting stays as it was.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** Cancelling the close tips keeps the anonymous chat switch open. */
public class CloseTipsCancelListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;
    final CommonDialog dialog;

    public CloseTipsCancelListener(AnonymitySettingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
