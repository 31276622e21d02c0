/*
 * Carries the outcome of a group operation or a group notification. The type is fixed at
 * construction, and everything else is optional payload filled through setters before the event is
 * posted. Which fields are set depends on the type. The constructor sets none of them, so every
 * getter except getType can return null or zero. The enum lists operations as failure/success
 * pairs, followed by notification kinds and a configuration fetch.
 */
package unnamed;

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.List;
import java.util.Map;

public class GroupEvent {
    /**
     * Set once in the constructor and has no setter, so a different kind of outcome needs a new
     * event.
     */
    private Type2 type;
    private String description;
    private GroupEntity group;
    private List<UserEntity> users;
    /**
     * setExtras stores the caller's map reference as is, so later changes to that map show through
     * getExtras.
     */
    private Map<String, String> extras;
    private long timestamp;
    private List<GroupMemberEntity> members;
    private int count;

    public GroupEvent(Type2 type) {
        this.type = type;
    }

    public Type2 getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GroupEntity getGroup() {
        return group;
    }

    public void setGroup(GroupEntity group) {
        this.group = group;
    }

    public List<UserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<UserEntity> users) {
        this.users = users;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<GroupMemberEntity> getMembers() {
        return members;
    }

    public void setMembers(List<GroupMemberEntity> members) {
        this.members = members;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Kinds of group outcome. The operation constants come in FAILED/SUCCESS pairs, and the
     * NOT_FRIEND variants of create and invite are separate constants rather than flags on the
     * event.
     */
    public enum Type2 {
        GROUP_CREATE_FAILED,
        GROUP_CREATE_FAILED_NOT_ENOUGH_MEMBERS_NOT_FRIEND,
        GROUP_CREATE_SUCCESS,
        GROUP_CREATE_SUCCESS_NOT_FRIEND,

        GROUP_INVITE_FAILED,
        GROUP_INVITE_FAILED_NOT_FRIEND,
        GROUP_INVITE_SUCCESS,
        GROUP_INVITE_SUCCESS_NOT_FRIEND,

        GROUP_UNDO_INVITE_FAILED,
        GROUP_UNDO_INVITE_SUCCESS,

        GROUP_DELETE_USER_FAILED,
        GROUP_DELETE_USER_SUCCESS,


        GROUP_LEAVE_FAILED,
        GROUP_LEAVE_SUCCESS,

        GROUP_UPDATE_FAILED,
        GROUP_UPDATE_SUCCESS,

        GROUP_GET_GROUP_LIST_ALL_FAILED,
        GROUP_GET_GROUP_LIST_ALL_SUCCESS,

        GROUP_GET_GROUP_INFO_AND_USERS_ALL_FAILED,
        GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS,

        /**
         * 您已经被踢出群组
         */
        GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT,
        /**
         * 群信息已被更新
         */
        GROUP_NOTIFICATION_GROUP_INFO_UPDATE,
        /**
         * 该群组已经被禁用
         */
        GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED,
        /**
         * 有人被邀请入群
         */
        GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP,
        /**
         * 有人已经离开群组
         */
        GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP,

        GROUP_GET_GROUP_CONFIGURATION,
    }

}
