/*
 * Orders chat sessions by last-seen id, largest first, and breaks ties by the peer's initial in
 * ascending order.
 */
package unnamed;

import com.prirara.msg.relation.entity.PeerEntity;

import java.util.Comparator;

final class SessionComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareSessions((ChatSession) o1, (ChatSession) o2);
    }

    public int compareSessions(ChatSession session1, ChatSession session2) {

        long s1 = session1.getLastSeenId();
        long s2 = session2.getLastSeenId();

        // When ids are equal, names decide. Sessions of other types, or sessions with no peer, use
        // the empty string, which sorts before any non-empty initial.
        if (s1 == s2) {
            String name1 = "";
            String name2 = "";
            if (session1.getSessionType() == SessionType.SESSION_TYPE_SINGLE
                    || session1.getSessionType() == SessionType.SESSION_TYPE_GROUP
                    || session1.getSessionType() == SessionType.SESSION_TYPE_CIRCLE) {
                PeerEntity entity1 = session1.getPeer();
                if (entity1 != null) {
                    name1 = entity1.getInitial();
                }
            }
            if (session2.getSessionType() == SessionType.SESSION_TYPE_SINGLE
                    || session2.getSessionType() == SessionType.SESSION_TYPE_GROUP
                    || session2.getSessionType() == SessionType.SESSION_TYPE_CIRCLE) {
                PeerEntity entity2 = session2.getPeer();
                if (entity2 != null) {
                    name2 = entity2.getInitial();
                }
            }

            return -name2.compareTo(name1);
        } else {
            // The larger id comes first: for ids 9 and 4 the pair (9, 4) returns -1, placing 9
            // ahead.
            return s1 < s2 ? 1 : -1;
        }
    }
}
