/*
 * Holds who sent a chat message: uid, user name, nickname, avatar and an optional role. It can be
 * built from a user profile or from the sender part of a group message. A role, when present,
 * replaces the avatar and, through getDisplayName, the shown name.
 */
package unnamed;

import com.prirara.msg.group.entity.GroupMessagePeerFrom;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

public class SpeakerInfo {
    private long uid;
    private String avatarUrl;
    private String userName;
    private String nickname;
    private int roleType;
    private String roleName;
    private boolean hasRole;


    /**
     * Leaves every field at its default: uid 0, null strings, no role.
     */
    public SpeakerInfo() {
    }

    public SpeakerInfo(UserEntity userEntity) {
        this.uid = userEntity.getUid();
        this.avatarUrl = userEntity.getAvatarUrl();
        nickname = userEntity.getNickName();
        userName = userEntity.getUserName();
        RoleEntity roleEntity = userEntity.getRole();
        // A role swaps the profile avatar for the role avatar and sets hasRole; without a role,
        // roleType stays 0, roleName stays null and hasRole stays false.
        if (roleEntity != null) {
            roleType = roleEntity.getRoleId();
            roleName = roleEntity.getRoleName();
            avatarUrl = roleEntity.getRoleAvatar();
            hasRole = true;
        }
    }

    /**
     * Senders built from a group message never carry a role, so getDisplayName returns the
     * nickname for them.
     */
    public SpeakerInfo(GroupMessagePeerFrom peerFrom) {
        this.uid = peerFrom.getUid();
        this.avatarUrl = peerFrom.getAvatarUrl();
        userName = peerFrom.getUserName();
        nickname = peerFrom.getNickname();
    }

    public long getUid() {
        return uid;
    }

    public int getRoleType() {
        return roleType;
    }

    public boolean isHasRole() {
        return hasRole;
    }

    public String getRoleName() {
        return roleName;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserName() {
        return userName;
    }

    /** The role name while the speaker plays a role, else the nickname. */
    public String getDisplayName() {
        // With a role whose name is null, this returns null rather than falling back to the
        // nickname.
        return hasRole ? roleName : nickname;
    }

    @Override
    public String toString() {
        // Beyond the default object text, only avatarUrl and nickname are included, each on its
        // own line.
        return super.toString() + "\n" + "SpeakerEntity" + "\n" + "avatarUrl:" + avatarUrl + "\n" + "Nickname:" + nickname;
    }

}
