/*
 * Editor-action handler for the group search box that, when the IME search action arrives, only
 * hides the soft keyboard through the activity's context.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;

public class SearchMyGroupEditorActionListener implements TextView.OnEditorActionListener {
    final SearchMyGroupActivity activity;

    public SearchMyGroupEditorActionListener(SearchMyGroupActivity searchMyGroupActivity) {
        this.activity = searchMyGroupActivity;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; both paths return false, so the default editor
        // handling still runs.
        if (i != 3) {
            return false;
        }
        KeyboardUtils.hideSoftInput(SearchMyGroupActivity.getContext(this.activity));
        return false;
    }
}
