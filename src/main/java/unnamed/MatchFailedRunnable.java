/*
 * Shows the match-failed toast, then calls onQuickMatchClick with false, the same reset
 * MatchCancelRunnable uses, but lastTime is left as MatchingUiRunnable set it.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

/** Tells the user the match failed and resets the matching panel after its shortest showing. */
public class MatchFailedRunnable implements Runnable {
    final AnonymityActivity activity;

    public MatchFailedRunnable(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.show(activity, R.string.anonymity_match_failed);
        AnonymityActivity.onQuickMatchClick(activity, false);
    }
}
