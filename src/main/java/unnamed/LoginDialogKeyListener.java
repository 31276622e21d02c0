/*
 * Key listener for a login dialog. On Back, it cancels the UserManager request tagged with tag and
 * hides progress through hideProgressFromA.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.renvozo.shanliao.app.login.activity.LoginActivity;

public class LoginDialogKeyListener implements DialogInterface.OnKeyListener {

        final LoginActivity activity;

        final Object tag;

        public LoginDialogKeyListener(LoginActivity activity, Object tag) {
            this.activity = activity;
            this.tag = tag;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // The check ignores the event action, so it runs on both the key-down and the key-up
            // event.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                UserManager.getInstance().cancelRequest(this.tag);
                LoginActivity.hideProgressFromA(this.activity);
            }
            // Returning false leaves the key unconsumed, so the dialog still handles Back as
            // usual.
            return false;
        }
    }
