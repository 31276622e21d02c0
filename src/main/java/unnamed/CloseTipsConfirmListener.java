/*
 * Dismisses the dialog first, then passes the stored activity to AnonymitySettingActivity's static
 * closeChatMode, so the dialog is gone before the close work starts.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** Confirming the close tips closes the anonymous chat switch. */
public class CloseTipsConfirmListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;
    final CommonDialog dialog;

    public CloseTipsConfirmListener(AnonymitySettingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AnonymitySettingActivity.closeChatMode(activity);
    }
}
