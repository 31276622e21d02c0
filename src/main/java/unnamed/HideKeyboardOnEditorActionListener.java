/*
 * Editor-action handler that hides the soft keyboard of the search activity for every action the
 * field reports, whatever its id or key event.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

public class HideKeyboardOnEditorActionListener implements TextView.OnEditorActionListener {
    final SearchContactToCreateGroupActivity activity;

    public HideKeyboardOnEditorActionListener(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        KeyboardUtils.hideKeyboard(SearchContactToCreateGroupActivity.getContext(this.activity));
        // Returning false leaves the action unconsumed, so the text view's default handling for it
        // still runs after the keyboard is hidden.
        return false;
    }
}
