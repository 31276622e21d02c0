/*
 * Swipe-menu item handler for the new-friends list: it looks up the request at the swiped row in
 * the activity's request adapter and passes that request's user id to
 * FriendManager.acceptInvitation.
 */
package unnamed;

import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;
import com.renvozo.shanliao.widget.pulltorefresh.PullToRefreshSwipeMenuListView;

public class NewFriendsDeleteMenuListener implements PullToRefreshSwipeMenuListView.OnMenuItemClickListener {
    final NewFriendsActivity activity;

    public NewFriendsDeleteMenuListener(NewFriendsActivity newFriendsActivity) {
        this.activity = newFriendsActivity;
    }

    @Override
    public void onMenuItemClick(int i, SwipeMenu swipeMenu, int i2) {
        // Position i indexes the adapter directly, with no header offset, and the menu index i2 is
        // ignored, so every menu item acts alike.
        FriendManager.getInstance().acceptInvitation(((GroupInvite) NewFriendsActivity.getRequestAdapter(this.activity).getItem(i)).getUserId());
    }
}
