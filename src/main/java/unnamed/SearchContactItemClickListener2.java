/*
 * Row click handler for contact search results. It drops clicks that CommonUtils.isWithinInterval
 * reports as too close together, hides the keyboard, and checks whether the row is the special
 * search-new-friend entry. That entry starts a server search by the row's shown name when the
 * network is up, or shows a gray network toast when it is not; any other row opens ProfileActivity
 * with the row's UserEntity.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

public class SearchContactItemClickListener2 implements AdapterView.OnItemClickListener {
    final SearchContactActivity activity;

    public SearchContactItemClickListener2(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (!CommonUtils.isWithinInterval(500L)) {
            KeyboardUtils.hideSoftInput(SearchContactActivity.getContext(this.activity));
            // Position i goes straight to the search adapter with no header offset.
            String mainName = SearchContactActivity.getSearchAdapter(this.activity).getUser(i).getMainName();
            if (FriendManager.FriendListItemType.ITEM_SEARCH_NEW_FRIEND.toString().equals(mainName)) {
                if (NetworkUtils.isNetworkAvailable(SearchContactActivity.getContext(this.activity))) {
                    this.activity.showLoadingDialog(this.activity, R.string.searching);
                    // The query is the marker row's shown name from PeerNames, not the text in the
                    // search box.
                    String userShownName = PeerNames.getUserShownName(SearchContactActivity.getSearchAdapter(this.activity).getUser(i));
                    // As in the editor-action handler, four or more digits only, such as 12345,
                    // select search type 3 and everything else selects 2; an empty or null name is
                    // passed to searchUser as an empty string.
                    if (StringUtils.fullMatch(userShownName, "^\\d{4,}$")) {
                        SearchContactActivity.setSearchType(this.activity, 3);
                    } else {
                        SearchContactActivity.setSearchType(this.activity, 2);
                    }
                    FriendManager.getInstance().searchUser(TextUtils.isEmpty(userShownName) ? "" : userShownName);
                } else {
                    ToastUtils.showGrayToastRes(SearchContactActivity.getContext(this.activity), R.string.common_network_disable);
                }
            } else {
                UserEntity userEntity = SearchContactActivity.getSearchAdapter(this.activity).getUser(i);
                Intent intent = new Intent(this.activity, ProfileActivity.class);
                // The row's UserEntity travels as a Parcelable extra under intent_userentity;
                // unlike the new-friends handler, no from extra is set.
                intent.putExtra("intent_userentity", (Parcelable) userEntity);
                this.activity.startActivity(intent);
            }
        }
    }
}
