/*
 * Opens a member's profile when a row in the group member list is tapped. The tapped position
 * selects the member, whose fields are copied into a UserEntity. That UserEntity goes to
 * ProfileActivity together with the group's display name, and the screen is started for a result
 * with request code 1111.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupMemberActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

/**
 * Member item click listener
 * Opens the ProfileActivity for the selected member
 */
public class GroupMemberItemClickListener implements AdapterView.OnItemClickListener {

    final GroupMemberActivity activity;

    public GroupMemberItemClickListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Display the member's profile
        GroupMemberEntity member = GroupMemberActivity.getMembers(activity).get(position);
        // The list from getMembers must be in the same order as the adapter rows, because the
        // tapped position indexes it directly.
        UserEntity peer = new UserEntity(member.getPeerId());
        peer.setMainName(member.getMainName());
        peer.setNickName(member.getNickName());
        peer.setAvatar(member.getAvatar());
        peer.setGender(member.getGender());
        peer.setBirthday(member.getBirthday());
        peer.setBlockStatus(member.getBlockStatus());

        Intent intent = new Intent(
                GroupMemberActivity.getContext(activity),
                ProfileActivity.class
        );
        // Sends 10 under add_friend_where_from, while the avatar grid's listener sends 9 for the
        // same key.
        intent.putExtra(
                "add_friend_where_from",
                10
        );
        intent.putExtra("intent_userentity", (Parcelable) peer);
        intent.putExtra("source_from", 2);

        // A database initialisation failure is printed and the profile still opens, without
        // group_name.
        try {
            intent.putExtra(
                    "group_name",
                    GroupManager.getInstance().getGroup(
                            GroupMemberActivity.getGroupId(activity)
                    ).getDisplayName()
            );
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        activity.startActivityForResult(intent, 1111);
    }
}
