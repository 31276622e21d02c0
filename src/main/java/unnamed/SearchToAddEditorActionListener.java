/*
 * Editor action listener for the search field of SearchToAddActivity. Either the search IME action
 * or an enter key event starts doSearch.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renvozo.shanliao.app.contact.activity.SearchToAddActivity;

/**
 * Runs the search when the keyboard's search (or enter) key is pressed.
 */
public class SearchToAddEditorActionListener implements TextView.OnEditorActionListener {
    final SearchToAddActivity activity;

    public SearchToAddEditorActionListener(SearchToAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for plain IME actions, so it is checked before its key code is read.
        // Returning true consumes the action so the keyboard does not run its default handling,
        // and other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.doSearch();
            return true;
        }
        return false;
    }
}
