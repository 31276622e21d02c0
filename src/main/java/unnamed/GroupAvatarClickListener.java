/*
 * Handles taps on the member avatar grid of the group settings screen. Tapping a member builds a
 * UserEntity from that member's fields and opens their profile. The add and remove cells open the
 * invite and remove screens for this group. Each screen is started for a result with its own
 * request code (1085, 1082, 1083), so the settings activity can tell the returns apart in
 * onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.groupchat.activity.DeleteContactsToGroupActivity;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;
import com.renvozo.shanliao.app.chat.groupchat.activity.InviteContactsToGroupActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;
import com.renvozo.shanliao.widget.GroupAvatarContainer;

/**
 * Group member avatar grid click listener
 * Opens the ProfileActivity for the selected member, and the invite and remove screens for the add and remove cells
 */
public class GroupAvatarClickListener implements GroupAvatarContainer.MemberClickListener {

    final GroupChatSettingsActivity activity;

    public GroupAvatarClickListener(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberClick(GroupMemberEntity member) {
        // Display the member's profile
        UserEntity peer = new UserEntity(member.getPeerId());
        // Only these fields are copied, so nothing else on the member reaches the profile screen.
        peer.setMainName(member.getMainName());
        peer.setNickName(member.getNickName());
        peer.setAvatar(member.getAvatar());
        peer.setGender(member.getGender());
        peer.setBirthday(member.getBirthday());
        peer.setBlockStatus(member.getBlockStatus());

        Intent intent = new Intent(
                GroupChatSettingsActivity.getContext(activity),
                ProfileActivity.class
        );
        // This listener sends 9 under add_friend_where_from, while GroupMemberItemClickListener
        // sends 10 for the same key.
        intent.putExtra(
                "add_friend_where_from",
                9
        );
        intent.putExtra("intent_userentity", (Parcelable) peer);
        intent.putExtra("source_from", 2);

        // If the group lookup throws DBInitialFailedException, the trace is printed and the
        // profile still opens, just without the group_name extra.
        try {
            intent.putExtra(
                    "group_name",
                    GroupManager.getInstance().getGroup(member.getJoinTime()).getDisplayName()
            );
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        activity.startActivityForResult(intent, 1085);
    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(GroupChatSettingsActivity.getContext(activity), InviteContactsToGroupActivity.class);
        // Both the add and remove screens receive getId() under intent_group_id, not the
        // getGroupId() that other handlers on this screen send.
        intent.putExtra("intent_group_id", GroupChatSettingsActivity.getGroup(activity).getId());
        activity.startActivityForResult(intent, 1082);
    }

    @Override
    public void onDelClick() {
        Intent intent = new Intent(GroupChatSettingsActivity.getContext(activity), DeleteContactsToGroupActivity.class);
        intent.putExtra("intent_group_id", GroupChatSettingsActivity.getGroup(activity).getId());
        activity.startActivityForResult(intent, 1083);
    }
}
