/*
 * Orders group members so the owner comes first. Each role is compared by toString against the
 * owner role: owners sort before everyone else, and any other pair counts as equal. Because
 * Collections.sort is stable, non-owners keep their existing relative order.
 */
package unnamed;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.group.entity.GroupMemberEntity;

import java.util.Comparator;

final class GroupMemberComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareGroupMembers((GroupMemberEntity) o1, (GroupMemberEntity) o2);
    }

    public int compareGroupMembers(GroupMemberEntity entity1, GroupMemberEntity entity2) {

        // Both arguments are checked.
        boolean owner1 = entity1.getMemberRole().toString().equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER
                .toString());
        boolean owner2 = entity2.getMemberRole().toString().equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER
                .toString());
        if (owner1 == owner2) {
            return 0;
        } else if (owner1) {
            return -1;
        } else {
            return 1;
        }
    }

}
