/*
 * Turns a successful create-group reply into a stored group. It builds a full record and a brief
 * record from the same fields and narrows the requested users by the returned id strings. It then
 * saves the brief, the group and the members, in that order, before updating the manager's cache
 * and notifying. On an error code it posts which requested users are not friends, then signals
 * failure with the server's message. Any exception, including a database init failure, signals
 * failure with no message.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.List;

import org.json.JSONObject;

class GroupCreateResponseListener implements RequestListeners.ResponseListener<String> {

    final GroupManager manager;
    /**
     * Users submitted with the create request. The success path filters them by the reply's id
     * lists when no_friend_uids is non-empty, and the error path filters them by the not-friend
     * ids.
     */
    final List members;

    GroupCreateResponseListener(GroupManager manager, List members) {
        this.manager = manager;
        this.members = members;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("errcode") == 0) {
                jsonObject = jsonObject.getJSONObject("data");
                JSONObject groupJson = jsonObject.getJSONObject("group");
                long groupId = Json2JavaBean.parseLongFromString(groupJson, "id");
                int usersCount = groupJson.optInt("users_count");
                long ownerId = Json2JavaBean.parseLongFromString(groupJson, "owner_uid");
                String groupName = groupJson.optString("name");
                int nameType = groupJson.optInt("auto_name");
                int luckyColor = groupJson.optInt("lucky_color");
                int groupFlag = groupJson.optInt("flag_group");
                int usersFlag = groupJson.optInt("flag_users");
                int status = groupJson.optInt("status");
                // member_uids and no_friend_uids are read from data, not from the group object.
                // optString gives an empty string when a key is absent.
                String memberIds = jsonObject.optString("member_uids");
                String excludeMemberIds = jsonObject.optString("no_friend_uids");

                GroupEntity group = new GroupEntity();
                group.setId(groupId);
                group.setUsersCount(usersCount);
                group.setOwnerId(ownerId);
                group.setName(groupName);
                group.setLuckyColor(luckyColor);
                group.setMemberIds(memberIds);
                group.setGroupFlag(groupFlag);
                group.setUsersFlag(usersFlag);
                group.setNameType(nameType);
                group.setStatus(status);
                // The pinyin-initial alias is computed only for a non-empty name; an empty name
                // leaves setNameAlias uncalled.
                if (!TextUtils.isEmpty(groupName)) {
                    String groupNameAlias = PinyinHelper.toPinyinInitial(groupName);
                    group.setNameAlias(groupNameAlias);
                }

                GroupBriefEntity briefEntity = new GroupBriefEntity();
                briefEntity.setId(groupId);
                briefEntity.setUsersCount(usersCount);
                briefEntity.setOwnerId(ownerId);
                briefEntity.setName(groupName);
                briefEntity.setLuckyColor(luckyColor);
                briefEntity.setNameType(nameType);
                briefEntity.setStatus(status);

                List members;
                List notFriendMembers = null;
                String memberInfoPack;
                // When some users are not friends, the stored members are cut down to those in
                // member_uids, and the non-friends are kept aside for a separate info message.
                // Otherwise every requested user becomes a member.
                if (!TextUtils.isEmpty(excludeMemberIds)) {
                    notFriendMembers = GroupManager.filterUsersByIds(this.members, excludeMemberIds);
                    members = GroupManager.filterUsersByIds(this.members, memberIds);
                    memberInfoPack = GroupManager.buildUserJson(members);
                } else {
                    members = this.members;
                    memberInfoPack = GroupManager.buildUserJson(members);
                }

                // 生成群组成员信息
                List<GroupMemberEntity> groupMembers = GroupManager.toGroupMembersWithOwner(groupId, ownerId, members);

                // The member JSON is written to the encrypted-name field of both records, so the
                // brief and the full record carry the same value.
                if (!TextUtils.isEmpty(memberInfoPack)) {
                    briefEntity.setEncryptedName(memberInfoPack);
                    group.setEncryptedName(memberInfoPack);
                }

                // The database writes come before the cache update and the messages. A failure
                // here jumps to the catch blocks without touching the cache or sending anything.
                DbInterface.getInstance().saveGroupBrief(briefEntity);
                DbInterface.getInstance().saveGroup(group);
                DbInterface.getInstance().saveGroupMembers(groupMembers);

                // 更新groups缓存
                manager.groupCache.put(group.getId(), group);
                // 发送群组创建的通知
                manager.sendGroupCreatedMessage(groupId);
                // 2001 is passed unchanged to handleMembersAdded with the new members; no group
                // entity is supplied here.
                manager.handleMembersAdded(2001, groupId, groupMembers, null);

                // 若存在未好友用户信息则发送
                if (notFriendMembers != null && notFriendMembers.size() > 0) {
                    manager.sendMemberInfoMessages(notFriendMembers, groupId);
                }
                manager.postEventWithGroup(new GroupEvent(GroupEvent.Type2.GROUP_CREATE_SUCCESS), group);
            } else {
                // On an error reply, no_friend_uids is read from the top-level object and filtered
                // against the members field. The not-friend event is posted before the generic
                // failure call.
                String notFriendIds = jsonObject.optString("no_friend_uids");
                if (!TextUtils.isEmpty(notFriendIds)) {
                    List<UserEntity> notFriendList = GroupManager.filterUsersByIds(members, notFriendIds);
                    manager.postEventWithMembers(
                            new GroupEvent(GroupEvent.Type2.GROUP_CREATE_FAILED_NOT_ENOUGH_MEMBERS_NOT_FRIEND),
                            notFriendList
                    );
                }
                String msg = jsonObject.optString("msg");
                // 发射创建群失败的消息
                manager.onCreateGroupFailed(msg);
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.onCreateGroupFailed(null);
        } catch (Exception e) {
            e.printStackTrace();
            manager.onCreateGroupFailed(null);
        }
    }
}
