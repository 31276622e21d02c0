/*
 * List adapter that renders group members as an avatar, a display name, an owner label and an
 * optional delete checkbox, caching each row's subviews in a holder stored as the view tag.
 * setMembers only swaps the list reference and does not notify observers itself. enableSelection
 * turns on checkboxes and creates the selected-uid set that getView reads and getSelectedUids
 * returns; before that call the set is null. Binding a row also writes a friend's remark back into
 * the member record through GroupManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.HashSet;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
    private static final String TAG = GroupMemberAdapter.class.getSimpleName();
    private Context context;
    private List<GroupMemberEntity> members;
    /**
     * Null until enableSelection runs; holds member main names, not peer ids.
     */
    private HashSet<String> selectedUids;
    private boolean selectionMode;

    class GroupMemberViewHolder {
        RoundImageView avatarView;
        CheckBox deleteCheckBox;
        EmojiconTextView nameView;
        TextView roleView;

        private GroupMemberViewHolder() {
        }
    }

    public GroupMemberAdapter(Context context, List<GroupMemberEntity> members) {
        this.context = context;
        this.members = members;
    }

    public void setMembers(List<GroupMemberEntity> members) {
        this.members = members;
    }

    /**
     * Each call starts a fresh empty set, so any earlier selections are dropped.
     */
    public void enableSelection() {
        this.selectionMode = true;
        this.selectedUids = new HashSet();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing instead of dereferencing null.
        return this.members != null ? this.members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with a member when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberViewHolder viewHolder;
        // Inflation and view lookups happen only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.group_chat_settings_group_member_item, null);
            viewHolder = new GroupMemberViewHolder();
            viewHolder.avatarView = (RoundImageView) convertView.findViewById(R.id.group_member_avatar_riv);
            viewHolder.nameView = (EmojiconTextView) convertView.findViewById(R.id.group_member_name_tv);
            viewHolder.roleView = (TextView) convertView.findViewById(R.id.group_member_role_tv);
            viewHolder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.group_member_delete_member_cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMemberViewHolder) convertView.getTag();
        }
        GroupMemberEntity currentMember = this.members.get(position);
        // Resetting to the default first stops a recycled row from showing the previous member's
        // avatar while the new one loads or when this member has no avatar.
        viewHolder.avatarView.setImageResource(R.drawable.default_avatar);
        if (!TextUtils.isEmpty(currentMember.getAvatar())) {
            ImageLoader.getInstance().displayImage(currentMember.getAvatar() + "!thumb90", viewHolder.avatarView);
        }
        UserEntity user = FriendManager.getInstance().getCachedUser(currentMember.getPeerId());
        String remarkName = null;
        if (user != null) {
            remarkName = user.getRemark();
        }
        // Name priority is the friend remark from the cached user, then the group nickname, then
        // the nickname; e.g. no cached user, an empty group nickname and nickname "Li" shows "Li".
        if (user == null || TextUtils.isEmpty(remarkName)) {
            remarkName = currentMember.getGroupNickname();
            String nickName = currentMember.getNickName();
            if (TextUtils.isEmpty(remarkName)) {
                remarkName = nickName;
            }
        } else {
            // A found remark is copied into the member and persisted each time this row binds; a
            // database init failure is only logged and the remark is still shown.
            currentMember.setRemark(remarkName);
            try {
                GroupManager.getInstance().updateMember(currentMember);
            } catch (DBInitialFailedException e) {
                Logger3.error(TAG, e.toString());
            }
        }
        viewHolder.nameView.setText(remarkName);
        // Roles are compared by their string form; non-owner rows set null text so a recycled row
        // drops a stale owner label.
        String tempRole = currentMember.getMemberRole().toString();
        if (tempRole.equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER.toString())) {
            viewHolder.roleView.setText(R.string.group_member_owner);
        } else {
            viewHolder.roleView.setText(null);
        }
        if (this.selectionMode) {
            // The owner's checkbox is always hidden, so the owner cannot be marked; other rows
            // show checked exactly when their main name is in selectedUids.
            if (tempRole.equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER.toString())) {
                viewHolder.deleteCheckBox.setVisibility(View.GONE);
            } else {
                viewHolder.deleteCheckBox.setVisibility(View.VISIBLE);
                viewHolder.deleteCheckBox.setChecked(this.selectedUids.contains(currentMember.getMainName()));
            }
        } else {
            viewHolder.deleteCheckBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    public HashSet<String> getSelectedUids() {
        // Returns the field itself rather than a copy, or null if enableSelection was never
        // called.
        return this.selectedUids;
    }
}
