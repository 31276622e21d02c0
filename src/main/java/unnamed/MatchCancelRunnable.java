/*
 * Sets lastTime to 0, which clears the start that MatchingUiRunnable recorded, then calls
 * onQuickMatchClick with false to reset the panel.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

/** The user cancelled matching: the matching panel and the quick match entry reset at once. */
public class MatchCancelRunnable implements Runnable {
    final AnonymityActivity activity;

    public MatchCancelRunnable(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnonymityActivity.setLastTime(activity, 0);
        AnonymityActivity.onQuickMatchClick(activity, false);
    }
}
