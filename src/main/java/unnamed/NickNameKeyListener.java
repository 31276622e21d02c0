/*
 * Dialog key listener on the nickname screen that cancels the in-flight request on back.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;

public class NickNameKeyListener implements DialogInterface.OnKeyListener {
    final ChangeNickNameActivity activity;
    final Object requestTag;

    public NickNameKeyListener(ChangeNickNameActivity activity, Object obj) {
        this.activity = activity;
        this.requestTag = obj;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. On back, it cancels the request tagged requestTag and
        // notifies the activity. It returns false every time, so the dialog still runs its own key
        // handling.
        if (keyCode != 4) {
            return false;
        }
        UserManager.getInstance().cancelRequest(this.requestTag);
        ChangeNickNameActivity.onUpdateCancelled(this.activity);
        return false;
    }
}
