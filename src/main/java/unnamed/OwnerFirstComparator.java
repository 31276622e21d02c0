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
        // Returns 0 when both or neither entry is the owner, so other entries keep a consistent order.
        return Boolean.compare(emp2.getMainName().equals(this.ownerUid), emp1.getMainName().equals(this.ownerUid));
    }
}
