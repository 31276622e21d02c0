/*
 * Applies the reply to inviting users into a group. On success it builds member records for the
 * invited users, copies existing group nicknames onto them and saves them. It then tells the
 * manager which members are newly added, leaving out those listed in exist_uids. Users named in
 * no_friend_uids are held back from membership and sent an info message instead. An error code may
 * first post a not-friend event with the group, then calls onInviteFailed with the server message;
 * exceptions call it with null.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.List;

import org.json.JSONObject;

class GroupInviteResponseListener implements
        RequestListeners.ResponseListener<String> {

    final GroupManager manager;
    final long groupId;
    /**
     * Users submitted with the invite; narrowed here by id strings taken from the reply.
     */
    final List users;
    final GroupEntity group;

    GroupInviteResponseListener(GroupManager manager, long groupId, List users, GroupEntity group) {
        this.manager = manager;
        this.groupId = groupId;
        this.users = users;
        this.group = group;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("errcode") == 0) {
                jsonObject = jsonObject.optJSONObject("data");
                // This branch is taken only when data exists and no_friend_uids is non-empty.
                // Every other success reply, including one without data, goes to the else branch.
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("no_friend_uids"))) {
                    String existIds = null;
                    String[] exists = null;
                    String notFriendsIds;
                    if (jsonObject != null) {
                        existIds = jsonObject.optString("exist_uids");
                    }
                    // exist_uids is comma-separated. For example, "12,34" yields two ids whose
                    // users are left out of the added-member notice.
                    if (!TextUtils.isEmpty(existIds)) {
                        exists = existIds.split(",");
                    }
                    notFriendsIds = jsonObject.optString("no_friend_uids");
                    List<GroupMemberEntity> groupMembers;
                    List<GroupMemberEntity> addedMembers;
                    List<UserEntity> notFriendsMembers;
                    List<UserEntity> friendUsers;
                    if (!TextUtils.isEmpty(notFriendsIds)) {
                        // Friends are the invited users minus the not-friend ones, and only
                        // friends become member records in this branch.
                        notFriendsMembers = GroupManager.filterUsersByIds(users, notFriendsIds);
                        friendUsers = GroupManager.excludeUsers(users, notFriendsMembers);
                        groupMembers = GroupManager.toGroupMembers(groupId, friendUsers);
                    } else {
                        groupMembers = GroupManager.toGroupMembers(groupId, users);
                        notFriendsMembers = null;
                        friendUsers = null;
                    }

                    if (exists != null && exists.length > 0) {
                        // Users already in the group are removed from the friends list, so
                        // addedMembers holds only friends who are new to the group.
                        List<UserEntity> existUserEntityList = GroupManager.excludeUsersByIdStrings(friendUsers, exists);
                        addedMembers = GroupManager.toGroupMembers(groupId, existUserEntityList);
                    } else {
                        addedMembers = null;
                    }
                    // 写入数据库
                    if (groupMembers != null && groupMembers.size() > 0) {
                        // 已存在与新增保持一致
                        for (GroupMemberEntity e : groupMembers) {
                            GroupMemberEntity entity = DbInterface.getInstance().getGroupMember(groupId, e.getUserId());
                            if (entity != null) {
                                e.setGroupNickname(entity.getGroupNickname());
                            }
                        }
                        DbInterface.getInstance().saveGroupMembers(groupMembers);
                        // 因为受邀对象可能存在该群组,所需要排除改用户
                        if (exists != null && exists.length > 0) {
                            // Every friend is saved, but only the new ones are passed to
                            // handleMembersAdded; 2002 is passed through unchanged.
                            manager.handleMembersAdded(2002, groupId, addedMembers, group);
                        } else {
                            // 没有已存在与群组的用户,保持原样
                            manager.handleMembersAdded(2002, groupId, groupMembers, group);
                        }
                    }
                    // 发送未好友用户资料消息
                    if (notFriendsMembers != null && notFriendsMembers.size() > 0) {
                        manager.sendMemberInfoMessages(notFriendsMembers, groupId);
                    }
                    manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_INVITE_SUCCESS));
                } else {
                    String existIds = null;
                    String[] exists = null;
                    if (jsonObject != null){
                        existIds = jsonObject.optString("exist_uids");
                    }
                    if (!TextUtils.isEmpty(existIds)) {
                        exists = existIds.split(",");
                    }
                    // Without a not-friend list, every invited user is saved as a member, and the
                    // same exist_uids filtering decides which ones are announced as added.
                    List<GroupMemberEntity> groupMembers = GroupManager.toGroupMembers(groupId, users);
                    // 已存在与新增保持一致
                    for (GroupMemberEntity e : groupMembers) {
                        GroupMemberEntity entity = DbInterface.getInstance().getGroupMember(groupId, e.getUserId());
                        if (entity != null) {
                            e.setGroupNickname(entity.getGroupNickname());
                        }
                    }
                    DbInterface.getInstance().saveGroupMembers(groupMembers);
                    if (exists != null && exists.length > 0) {
                        // 排除已存在群组的成员
                        List<UserEntity> excludeUserEntities = GroupManager.excludeUsersByIdStrings(users, exists);
                        List<GroupMemberEntity> excludeGroupMembers = GroupManager.toGroupMembers(groupId, excludeUserEntities);
                        manager.handleMembersAdded(2002, groupId, excludeGroupMembers, group);
                    } else {
                        manager.handleMembersAdded(2002, groupId, groupMembers, group);
                    }
                    manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_INVITE_SUCCESS));
                }
            } else {
                // On an error code the not-friend ids are read from data, whereas the create reply
                // reads them from the top-level object.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String ids = data.optString("no_friend_uids");
                    if (!TextUtils.isEmpty(ids)) {
                        List<UserEntity> notfriends = GroupManager.filterUsersByIds(users, ids);
                            manager.postEventWithGroupAndMembers(
                                    new GroupEvent(GroupEvent.Type2.GROUP_INVITE_FAILED_NOT_FRIEND),
                                    group,
                                    notfriends
                            );
                    }
                }
                // The failure handler runs after any not-friend event, with an empty string when
                // msg is absent.
                String defaultMsg = jsonObject.optString("msg");
                manager.onInviteFailed(defaultMsg);
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.onInviteFailed(null);
        } catch (Exception e) {
            e.printStackTrace();
            manager.onInviteFailed(null);
        }
    }
}
