/*
 * Click handler that clears the add-friend search input in place and then hides the empty view, so
 * the empty view does not stay up once the text is gone.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchToAddFriendsActivity;

public class SearchToAddFriendsClearClickListener implements View.OnClickListener {
    final SearchToAddFriendsActivity activity;

    public SearchToAddFriendsClearClickListener(SearchToAddFriendsActivity searchToAddFriendsActivity) {
        this.activity = searchToAddFriendsActivity;
    }

    public void onClick(View view) {
        SearchToAddFriendsActivity.getSearchInput(this.activity).getText().clear();
        // 8 is View.GONE.
        SearchToAddFriendsActivity.getEmptyView(this.activity).setVisibility(8);
    }
}
