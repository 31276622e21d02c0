/*
 * Key listener for the dialog shown during a change request: pressing back cancels the request
 * tagged with data through UserManager and refreshes the activity's state.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.renvozo.shanliao.app.settings.activity.ChangeCPActivity;

public class ChangeCPKeyListener implements DialogInterface.OnKeyListener {
    final ChangeCPActivity activity;
    final Object data;

    public ChangeCPKeyListener(ChangeCPActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserManager.getInstance().cancelRequest(data);
            ChangeCPActivity.refreshCpState(activity);
        }
        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs
        // after the cancel.
        return false;
    }

}
