/*
 * Hands every account read to the UserManager singleton, so this class holds no state of its own.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

/** The signed-in account's id, token and profile, as UserManager keeps them. */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public static AccountManager get() {
        return instance;
    }

    public long getUserId() {
        return UserManager.getInstance().getUserId();
    }

    /**
     * Same value as getUserId, as are getCurrentUid and getCurrentUserId.
     */
    public long getUid() {
        return getUserId();
    }

    public long getCurrentUid() {
        return getUserId();
    }

    public long getCurrentUserId() {
        return getUserId();
    }

    public String getToken() {
        return UserManager.getInstance().getAccessToken();
    }

    public UserEntity getCurrentUser() {
        return UserManager.getInstance().toUserEntity();
    }
}
