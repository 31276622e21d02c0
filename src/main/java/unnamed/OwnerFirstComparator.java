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
    public int compare(Object user1, Object user2) {
        return compareByOwner((UserEntity) user1, (UserEntity) user2);
    }

    public int compareByOwner(UserEntity user1, UserEntity user2) {
        // Returns 0 when both or neither entry is the owner, so other entries keep a consistent order.
        return Boolean.compare(user2.getMainName().equals(this.ownerUid), user1.getMainName().equals(this.ownerUid));
    }
}
