/*
 * Editor-action handler for the contact search box that falls back to a server user search. It
 * hides the keyboard on every action, then acts only on the IME send action or the Enter key. A
 * remote search runs when the local result list is empty or holds only the special
 * search-new-friend row, and only with a network connection; without one, a gray toast reports the
 * network as unavailable.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

public class SearchContactEditorActionListener implements TextView.OnEditorActionListener {
    final SearchContactActivity activity;

    public SearchContactEditorActionListener(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        KeyboardUtils.hideSoftInput(this.activity);
        // Action id 4 is EditorInfo.IME_ACTION_SEND and key code 66 is KEYCODE_ENTER; a null event
        // with any other id returns early.
        if (!(i == 4 || (keyEvent != null && keyEvent.getKeyCode() == 66))) {
            return false;
        }
        boolean isSearchItem = false;
        // With exactly one row, that row is checked for the ITEM_SEARCH_NEW_FRIEND marker in its
        // main name; a null user leaves the flag false.
        if (SearchContactActivity.getResultList(this.activity).getCount() == 1) {
            UserEntity userEntity = SearchContactActivity.getSearchAdapter(this.activity).getUser(0);
            String mainName = userEntity != null ? userEntity.getMainName() : null;
            isSearchItem = FriendManager.FriendListItemType.ITEM_SEARCH_NEW_FRIEND.toString().equals(mainName);
        }
        if (SearchContactActivity.getResultList(this.activity).getCount() == 0 || isSearchItem) {
            if (NetworkUtils.isNetworkAvailable(SearchContactActivity.getContext(this.activity))) {
                this.activity.showLoadingDialog(this.activity, R.string.searching);
                String keyword = SearchContactActivity.getSearchInput(this.activity).getText().toString();
                // Keywords made of four or more digits only, such as 12345, pick search type 3;
                // anything else, such as ab12 or 123, picks 2.
                if (StringUtils.fullMatch(keyword, "^\\d{4,}$")) {
                    SearchContactActivity.setSearchType(this.activity, 3);
                } else {
                    SearchContactActivity.setSearchType(this.activity, 2);
                }
                FriendManager.getInstance().searchUser(TextUtils.isEmpty(keyword) ? "" : keyword);
            } else {
                ToastUtils.showGrayToastRes(SearchContactActivity.getContext(this.activity), R.string.common_network_disable);
            }
        }
        // Returns false on every path, so the default editor handling still runs.
        return false;
    }
}
