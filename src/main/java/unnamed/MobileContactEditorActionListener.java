/*
 * Treats every editor action alike, whatever actionId or key event arrives. Returning true marks
 * the action as consumed, so the field's default action handling does not run.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * The list filters while typing, so the keyboard's action key only closes the keyboard.
 */
public class MobileContactEditorActionListener implements TextView.OnEditorActionListener {
    final MobileContactActivity activity;

    public MobileContactEditorActionListener(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        KeyboardUtil.hideKeyboard(activity);
        return true;
    }
}
