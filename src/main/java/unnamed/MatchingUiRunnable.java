/*
 * Runs when matching begins and touches the launch fragment's views through the activity's static
 * accessors, so it belongs on the UI thread.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

/**
 * Puts the matching panel into its matching state and starts the shortest showing (lastTime); a
 * quick match also hides its entry until the reset.
 */
public class MatchingUiRunnable implements Runnable {
    final AnonymityActivity activity;
    final boolean quickMatch;

    public MatchingUiRunnable(AnonymityActivity activity, boolean quickMatch) {
        this.activity = activity;
        this.quickMatch = quickMatch;
    }

    @Override
    public void run() {
        // The start time is the mark that MatchCancelRunnable clears to 0; a non-quick match
        // leaves the quick flag and the entry as they were.
        AnonymityActivity.setLastTime(activity, System.currentTimeMillis());
        LaunchFragment fragment = AnonymityActivity.getLaunchFragment(activity);
        fragment.showMatching(true);
        if (quickMatch) {
            AnonymityActivity.setQuickMatch(activity, true);
            fragment.showQuickMatch(false);
        }
    }
}
