/*
 * Submits registration on any editor action, whatever the action id or the key event (which may be
 * null). It returns true, so the keyboard's default action does not run.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * The keyboard's action key registers with the chosen name.
 */
public class NameEditorActionListener implements TextView.OnEditorActionListener {

    final AddUserNameActivity activity;

    public NameEditorActionListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AddUserNameActivity.submitRegister(activity);
        return true;
    }
}
