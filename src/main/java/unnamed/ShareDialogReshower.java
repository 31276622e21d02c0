/*
 * Runnable that shows the activity's share dialog again, first setting its tip and operation flags
 * so that onResume applies them.
 */
package unnamed;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class ShareDialogReshower implements Runnable {
    final BrowserActivity activity;
    final boolean tipVisible;
    final boolean operationsVisible;


    public ShareDialogReshower(BrowserActivity activity,
                               boolean tipVisible,
                               boolean operationsVisible) {
        this.activity = activity;
        this.tipVisible = tipVisible;
        this.operationsVisible = operationsVisible;
    }

    @Override
    public void run() {
        Logger3.debug(BrowserActivity.getLogTag(), "reshow!!");
        BrowserActivity.getShareDialog(activity).setTipVisible(tipVisible);
        BrowserActivity.getShareDialog(activity).setOperationsVisible(
                operationsVisible);
        // show commits a fragment transaction through the activity's support FragmentManager, so
        // running this after the activity has saved its state throws.
        BrowserActivity.getShareDialog(activity).show(
                activity.getSupportFragmentManager(),
                ShareDialogFragment.TAG);
    }
}
