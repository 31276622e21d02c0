package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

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
        return user().toUserEntity();
    }

    public UserEntity getUserInfo() {
        return user().toUserEntity();
    }
}
