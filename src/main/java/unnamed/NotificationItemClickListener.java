/*
 * Handles a tap anywhere on an accept-type row by passing a user to the adapter's invite listener,
 * if one is set.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

class NotificationItemClickListener implements View.OnClickListener {
    final RpCircleNotificationAdapter owner;
    final UserEntity user;
    final RoleEntity role;
    /**
     * Filled by updateAcceptState with the row's message code, not a list index.
     */
    final int position;

    NotificationItemClickListener(RpCircleNotificationAdapter adapter, UserEntity user, RoleEntity role, int position) {
        owner = adapter;
        this.user = user;
        this.role = role;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.inviteListener != null) {
            // Prefers the full record FriendManager holds for this peer id; only when that returns
            // null is a minimal UserEntity built from the peer id, the row's role and the avatar.
            UserEntity inviteUser = FriendManager.getInstance().getUser(user.getPeerId());
            if (inviteUser == null) {
                inviteUser = new UserEntity();
                inviteUser.setPeerId(user.getPeerId());
                inviteUser.setRole(role);
                inviteUser.setAvatar(user.getAvatar());
            }
            owner.inviteListener.invite(inviteUser, position);
        }
    }
}
