/*
 * Posted as a Runnable so the launch fragment's quick match entry is shown again at the later
 * point it runs.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

/** Shows the quick match entry again after a quick match. */
public class ShowQuickMatchRunnable implements Runnable {
    final AnonymityActivity activity;

    public ShowQuickMatchRunnable(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnonymityActivity.getLaunchFragment(activity).showQuickMatch(true);
    }
}
