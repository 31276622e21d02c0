/*
 * Sorts peers by initial in ascending order: negating the swapped comparison gives the same sign
 * as comparing entity1 to entity2.
 */
package unnamed;

import com.prirara.msg.relation.entity.PeerEntity;

import java.util.Comparator;

final class PeerComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return comparePeers((PeerEntity) o1, (PeerEntity) o2);
    }

    public int comparePeers(PeerEntity entity1, PeerEntity entity2) {
        return -entity2.getInitial().compareTo(entity1.getInitial());
    }
}
