package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renvozo.shanliao.app.contact.activity.SearchToAddFriendsActivity;

public class SearchToAddFriendsEditorActionListener implements TextView.OnEditorActionListener {
    final SearchToAddFriendsActivity activity;

    public SearchToAddFriendsEditorActionListener(SearchToAddFriendsActivity searchToAddFriendsActivity) {
        this.activity = searchToAddFriendsActivity;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the IME search action (3) runs the search and hides the keyboard; false keeps
        // default handling.
        if (i != 3) {
            return false;
        }
        this.activity.search();
        KeyboardUtils.hideSoftInput(this.activity);
        return false;
    }
}
