/*
 * A process-wide singleton guarded by its own monitor: every method is synchronized, and the
 * getters hand out copies that callers can read or change without touching the shared lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the anonymous matching recommended: the list the matching panel shows, and the ids
 * recommended so far, which the next recommend request leaves out until clear.
 */
public class RecommendManager {
    private static final RecommendManager INSTANCE = new RecommendManager();

    private final List<MatchUser> users = new ArrayList<MatchUser>();
    private final List<Long> ids = new ArrayList<Long>();
    /**
     * Set back to false by both recommend callbacks once a reply or an error arrives.
     */
    private boolean refreshing;

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<MatchUser> getUsers() {
        return new ArrayList<MatchUser>(users);
    }

    /** Replaces the shown users; with exclude their ids are left out of the next recommendations. */
    public synchronized void updateUsers(List<MatchUser> newUsers, boolean exclude) {
        // Users are replaced outright, while ids only grow here and contains keeps them unique.
        // For example, ids [1, 2] plus users 2 and 3 give [1, 2, 3]. Only clear empties them.
        users.clear();
        users.addAll(newUsers);
        if (exclude) {
            for (MatchUser user : newUsers) {
                if (!ids.contains(user.getId())) {
                    ids.add(user.getId());
                }
            }
        }
    }

    public synchronized List<Long> getIds() {
        return new ArrayList<Long>(ids);
    }

    /** Forgets the recommended ids; the shown users stay. */
    public synchronized void clear() {
        ids.clear();
    }

    public synchronized boolean isRefreshing() {
        return refreshing;
    }

    public synchronized void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
