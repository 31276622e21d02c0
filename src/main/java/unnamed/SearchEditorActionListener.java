/*
 * Hides the soft keyboard on any editor action from the search field.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ChooseContactsActivity activity;

    public SearchEditorActionListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        KeyboardUtils.hideSoftKeyboard(activity);
        // Returning false leaves the action unhandled, so the field's default handling still runs.
        return false;
    }
}
