/*
 * One equality test against a fixed peer id lets callers leave out friend, block and report
 * actions for that account.
 */
package unnamed;

/**
 * Tells the app's own system account apart from real users: it can't be befriended, blocked or
 * reported, and no friend request is sent to it.
 */
public class SystemAccountHelper {

    /** The peer id of the system account. */
    public static final long SYSTEM_ACCOUNT_ID = 10000L;

    /**
     * True only for exactly SYSTEM_ACCOUNT_ID; every other id, including 0 and negatives, counts
     * as a real user.
     */
    public static boolean isSystemAccount(long peerId) {
        return peerId == SYSTEM_ACCOUNT_ID;
    }
}
