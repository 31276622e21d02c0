/*
 * Holds one invitation row as a plain bean, with a getter and setter for each column and no logic
 * of its own. The integers behind InviteStatus are the values stored for an invitation, and
 * getCode turns an enum value into that integer.
 */
package unnamed;

/**
 * A friend invitation, stored in the "Invitation" table by InvitationDao. Some user fields are
 * kept in fields with other names (gender in isDestroy, birthday in roleDescription, background
 * colour in roleId, signature in roleAvatar, the invitation text in roleName, the source type in
 * message and the invitation time in groupId); userId is the peer's id.
 */
public class GroupInvite {

    /** State of an invitation, kept in flag (column STATUS). */
    public enum InviteStatus {
        /**
         * Codes run from 0 to 5 in declaration order; a stored value outside that range matches
         * none of them.
         */
        INVITED(0), INVITED_READ(1), INVITING(2), ACCEPTING(3), ACCEPTED(4), REFUSED(5);

        private final int code;

        InviteStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Boxed, so it can be null, unlike userId and groupId, which default to 0.
     */
    private Long id;
    private long userId;
    private String username;
    private String nickname;
    private String avatar;
    /**
     * Boxed like roleId, flag and status, so a missing value stays null instead of becoming 0.
     */
    private Integer isDestroy;
    private long groupId;
    private String roleName;
    private String roleDescription;
    private Integer roleId;
    private String roleAvatar;
    private String message;
    private Integer flag;
    /**
     * This is not the field that carries the InviteStatus code, which is flag, so the two are read
     * and written separately.
     */
    private Integer status;
    /**
     * Primitive, so it is 0 on a newly built object.
     */
    private int isDeleted;
    private String sessionKey;

    /**
     * Leaves every field at its default; callers fill the object through the setters.
     */
    public GroupInvite() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public Integer getIsDestroy() { return isDestroy; }
    public void setIsDestroy(Integer isDestroy) { this.isDestroy = isDestroy; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleDescription() { return roleDescription; }
    public void setRoleDescription(String roleDescription) { this.roleDescription = roleDescription; }
    public Integer getRoleId() { return roleId; }
    public void setRoleId(Integer roleId) { this.roleId = roleId; }
    public String getRoleAvatar() { return roleAvatar; }
    public void setRoleAvatar(String roleAvatar) { this.roleAvatar = roleAvatar; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Integer getFlag() { return flag; }
    public void setFlag(Integer flag) { this.flag = flag; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public int getIsDeleted() { return isDeleted; }
    public void setIsDeleted(int isDeleted) { this.isDeleted = isDeleted; }
    public String getSessionKey() { return sessionKey; }
    public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
}
