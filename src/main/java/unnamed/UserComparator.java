/*
 * Sorts users by initial in ascending order: negating the swapped comparison gives the same sign
 * as comparing user1 to user2.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

import java.util.Comparator;

final class UserComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareUsers((UserEntity) o1, (UserEntity) o2);
    }

    public int compareUsers(UserEntity user1, UserEntity user2) {
        return -user2.getInitial().compareTo(user1.getInitial());
    }
}
