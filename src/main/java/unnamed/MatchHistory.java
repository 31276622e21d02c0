/*
 * Eagerly created singleton whose methods that touch the time or the ids lock on the instance, so
 * callers on any thread see one consistent history.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The anonymous matching of this run: when the last match started and the users matched so far,
 * whom the next recommendation leaves out. Also names the folder of the anonymous avatar.
 */
public class MatchHistory {
    private static final MatchHistory INSTANCE = new MatchHistory();

    private final List<Long> ids = new ArrayList<Long>();
    private long time;

    public static MatchHistory getInstance() {
        return INSTANCE;
    }

    public synchronized void setTime(long time) {
        this.time = time;
    }

    public synchronized long getTime() {
        return time;
    }

    public synchronized void add(long userId) {
        // A user already present is skipped, so ids holds each user once, in the order they were
        // first matched.
        if (!ids.contains(userId)) {
            ids.add(userId);
        }
    }

    public synchronized List<Long> getIds() {
        // Returns a copy, so callers can iterate over it while other threads add users.
        return new ArrayList<Long>(ids);
    }

    /** The folder the anonymous avatar is cropped and taken into, ending with a separator. */
    public String getAvatarDir() {
        return AppPaths.getAvatarDir();
    }
}
