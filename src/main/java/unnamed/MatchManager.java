/*
 * Built for each matching round with the users the server recommended; MatchCallback asks it for
 * the quick flag and calls onMatched once the reply succeeds.
 */
package unnamed;

import java.util.List;

/** One matching round of the anonymity screen: quick (guided) or not, and the users it recommended. */
public class MatchManager {
    private final boolean quickMatch;
    private final List<MatchUser> users;

    public MatchManager(boolean quickMatch, List<MatchUser> users) {
        this.quickMatch = quickMatch;
        this.users = users;
    }

    public boolean isQuickMatch() {
        return quickMatch;
    }

    /** The round was matched: its users join the match history and are not recommended again. */
    public void onMatched() {
        // All users are added, selected or not; users must not be null.
        for (MatchUser user : users) {
            MatchHistory.getInstance().add(user.getId());
        }
    }
}
