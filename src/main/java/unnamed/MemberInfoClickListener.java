/*
 * Throttled click handler for a member row in non-selection mode that passes a UserEntity for the
 * member to the adapter's userListener. It prefers the user FriendManager already holds for the
 * member's peer id and otherwise builds one from the member's own fields.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

class MemberInfoClickListener extends ThrottledClickListener {
    final RpCircleMemberAdapter adapter;
    final RpCircleMemberEntity member;

    MemberInfoClickListener(RpCircleMemberAdapter adapter, RpCircleMemberEntity entity) {
        super();

        this.adapter = adapter;
        this.member = entity;
    }

    @Override
    public void onThrottledClick(View view) {
        // With no listener set, the click does nothing and FriendManager is not queried.
        if (adapter.userListener != null) {
            UserEntity user = FriendManager.getInstance().getUser(member.getPeerId());
            if (user == null) {
                user = new UserEntity();
                user.setPeerId(member.getPeerId());
                user.setMainName(member.getMainName());
                user.setNickName(member.getNickName());

                // The fallback role stores the member's city, avatar, gender2 and tag through
                // setRoleName2, setRoleAvatar2, setRoleId2 and setDescription.
                RoleEntity role = new RoleEntity();
                role.setRoleName2(member.getCity());
                role.setRoleAvatar2(member.getAvatar());
                role.setDescription(member.getTag());
                role.setRoleId2(member.getGender2());
                user.setRole(role);
            }
            adapter.userListener.onUserSelected(user);
        }
    }
}
