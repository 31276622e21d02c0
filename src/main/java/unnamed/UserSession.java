/*
 * A process-wide singleton that mostly forwards to UserManager.getInstance(), looked up on each
 * call, so it keeps no copy of the account and reads UserManager's current state. Several getters
 * are aliases: getUid, getCurrentUserId and getAccountId return the same id, getToken and
 * getAccessToken the same token, and getUserName, getUsername and getLoginAccount the same name.
 * Only avatarPath and newlyRegistered live here, in memory, and are lost with the process.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

import java.util.Map;

/** The signed-in user's session, as UserManager keeps it. */
public class UserSession {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    private static UserManager user() {
        return UserManager.getInstance();
    }

    /** The user's id as text, the form sessions and preferences key on. */
    public String getUserId() {
        return String.valueOf(user().getUserId());
    }

    public long getUid() {
        return user().getUserId();
    }

    public long getCurrentUserId() {
        return user().getUserId();
    }

    public long getAccountId() {
        return user().getUserId();
    }

    public String getToken() {
        return user().getAccessToken();
    }

    public String getAccessToken() {
        return user().getAccessToken();
    }

    public String getUserName() {
        return user().getUserName();
    }

    public String getUsername() {
        return user().getUserName();
    }

    /** The account the user signs in with. */
    public String getLoginAccount() {
        return user().getUserName();
    }

    public void setUserName(String userName) {
        user().setUserName(userName);
    }

    public String getNickName() {
        return user().getNickName();
    }

    public String getName() {
        // getName reads UserManager's display name, a separate call from getNickName's nickname.
        return user().getDisplayName();
    }

    public String getPhone() {
        return user().getPhoneNumber();
    }

    public int getGender() {
        return user().getGender();
    }

    public String getAvatarUrl() {
        return user().getAvatarUrl();
    }

    public AvatarColor getLuckyColor() {
        return user().getLuckyColor();
    }

    public boolean isLoggedIn() {
        return user().isLoggedIn();
    }

    public UserEntity getSelfUser() {
        // Both getSelfUser and getUserInfo build the entity through UserManager.toUserEntity on
        // each call.
        return user().toUserEntity();
    }

    public UserEntity getUserInfo() {
        return user().toUserEntity();
    }

    public void setGender(int gender) {
        user().setGender(gender);
    }

    public void setLuckyColor(AvatarColor color) {
        user().setLuckyColor(color);
    }

    public void setNickName(String nickName) {
        user().setNickName(nickName);
    }

    public String getBirthday() {
        return user().getBirthday();
    }

    public void setBirthday(String birthday) {
        user().setBirthday(birthday);
    }

    /** Where the sign-up screens keep the cropped avatar until registration sends it. */
    private String avatarPath;
    /**
     * Only set and read through the accessors below; nothing in this class resets it.
     */
    private boolean newlyRegistered;

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void setLoginPending(boolean pending) {
        // Login pending is kept by LoginManager, not UserManager, unlike the other setters here.
        LoginManager.getInstance().setProcessingLogin(pending);
    }

    /** The flag phone verification sets when it hands out an initial login token. */
    public void setRegistering(boolean registering) {
        user().setFlag(registering);
    }

    public void setNewlyRegistered(boolean newlyRegistered) {
        this.newlyRegistered = newlyRegistered;
    }

    public boolean isNewlyRegistered() {
        return newlyRegistered;
    }

    /** The setters above write through to the account preferences; nothing is left to flush. */
    public void save() {
    }

    /**
     * Sends the last sign-up step (fields and optional avatar) to the register endpoint; on
     * success the login data is stored and the callback gets 20, else 21.
     */
    public void register(Map<String, String> fields, byte[] avatar, LoginCallback callback) {
        // The request goes through HttpClient to UserManager's register URL; LoginJsonHandler
        // takes the reply and LoginErrorLogger the failure, both holding the UserManager and the
        // callback, so results reach the caller only through the callback.
        HttpClient.requestWithBody(UserManager.registerUserUrl, fields, avatar, null,
                new LoginJsonHandler(user(), callback), new LoginErrorLogger(user(), callback));
    }
}
