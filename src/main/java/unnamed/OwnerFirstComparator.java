package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

import java.util.Comparator;

/**
 * Puts the entry whose main name equals ownerUid ahead of the others.
 */
public final class OwnerFirstComparator implements Comparator {
    final String ownerUid;

    public OwnerFirstComparator(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    @Override
    public int compare(Object emp1, Object emp2) {
        return compareByOwner((UserEntity) emp1, (UserEntity) emp2);
    }

    public int compareByOwner(UserEntity emp1, UserEntity emp2) {
        // Returns -1 or 1 and never 0, so two non-owner entries are not consistently ordered.
        return emp1.getMainName().equals(this.ownerUid) ? -1 : 1;
    }
}
