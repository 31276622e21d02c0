/*
 * Request-action callback for the friend request adapter: it shows the friend_sending_request
 * toast through NewFriendsActivity.showToast, passing the held activity twice, then sends the
 * invite's username to UserManager.updateNickName.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;

public class NewFriendsRequestActionListener implements FriendRequestAdapter.OnRequestActionListener {
    final NewFriendsActivity activity;

    public NewFriendsRequestActionListener(NewFriendsActivity newFriendsActivity) {
        this.activity = newFriendsActivity;
    }

    @Override
    public void onRequestAction(GroupInvite groupInvite) {
        NewFriendsActivity.showToast(this.activity, this.activity, R.string.friend_sending_request);
        UserManager.getInstance().updateNickName(groupInvite.getUsername());
    }
}
