/*
 * A single-method contract: callers pass the changed user and the row redraws from it.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

/**
 * A row that shows a user's name or avatar and redraws them when that user changes.
 */
public interface UserInfoBindable {
    void updateUser(UserEntity user);
}
