/*
 * Calls showMatching(false) on the activity's launch fragment, looking the fragment up when the
 * task runs rather than when it is made.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

/** Takes the matching panel out of its matching state. */
public class ResetUiRunnable implements Runnable {
    final AnonymityActivity activity;

    public ResetUiRunnable(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnonymityActivity.getLaunchFragment(activity).showMatching(false);
    }
}
