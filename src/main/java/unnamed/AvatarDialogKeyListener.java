/*
 * Key listener for the avatar upload loading dialog: a Back key event closes the fragment's
 * current dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AvatarDialogKeyListener implements DialogInterface.OnKeyListener {
    final MyRoleDetailFragment fragment;

    AvatarDialogKeyListener(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.fragment.dismissDialog();
        }

        // Returning false leaves the event unconsumed, so the dialog's own key handling still runs
        // after this listener.
        return false;
    }
}
