/*
 * Dialog key hook for the back key: it cancels the pending request identified by requestTag and
 * refreshes the change-password page.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.renvozo.shanliao.app.settings.activity.ChangePasswordActivity;

public class ChangePasswordKeyListener implements DialogInterface.OnKeyListener {

    final ChangePasswordActivity activity;

    final Object requestTag;

    public ChangePasswordKeyListener(
            final ChangePasswordActivity activity,
            final Object requestTag) {

        super();

        this.activity = activity;
        this.requestTag = requestTag;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // There is no action check, so both the down event and the up event of one back press
        // reach this branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserManager.getInstance().cancelRequest(requestTag);
            ChangePasswordActivity.refreshPage(activity);
        }

        // Returning false leaves the key unconsumed, so the dialog still handles back in its usual
        // way.
        return false;
    }
}
