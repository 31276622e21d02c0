/*
 * Sorts lists in place with the package's comparators: users and peers by initial, sessions by
 * last-seen id and then peer initial, and group members with owners first. All methods except
 * sortGroupMembers pass the list straight to Collections.sort; sortGroupMembers skips null lists
 * and lists with fewer than two elements.
 */
package unnamed;

import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.Collections;
import java.util.List;

/**
 * @function 联系人排序类
 */

public class ContactSorter {
    // 用户排序
    public static void sortUsers(List<UserEntity> users) {
        Collections.sort(users, new UserComparator());
    }

    // peer排序
    @SuppressWarnings("unchecked")
    public static void sortPeers(List<? extends PeerEntity> peerList) {
        Collections.sort(peerList, new PeerComparator());
    }

    // 会话排序
    public static void sortSessions(List<ChatSession> sessions) {
        Collections.sort(sessions, new SessionComparator());
    }

    // 群成员排序
    public static void sortGroupMembers(List<GroupMemberEntity> sessions) {
        if (sessions != null && sessions.size() > 1) {
            Collections.sort(sessions, new GroupMemberComparator());
        }
    }
}
