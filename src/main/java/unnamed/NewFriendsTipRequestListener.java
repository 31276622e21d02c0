/*
 * Request-action callback of the same shape as the toast listener, except that the
 * friend_sending_request text goes through NewFriendsActivity.showTipMessage before the invite's
 * username is sent to UserManager.updateNickName.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;

public class NewFriendsTipRequestListener implements FriendRequestAdapter.OnRequestActionListener {
    final NewFriendsActivity activity;

    public NewFriendsTipRequestListener(NewFriendsActivity newFriendsActivity) {
        this.activity = newFriendsActivity;
    }

    @Override
    public void onRequestAction(GroupInvite groupInvite) {
        NewFriendsActivity.showTipMessage(this.activity, this.activity, R.string.friend_sending_request);
        UserManager.getInstance().updateNickName(groupInvite.getUsername());
    }
}
