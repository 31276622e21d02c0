/*
 * This attaches a share intent to a menu item. It reuses the item's ShareActionProvider when there
 * is one, and otherwise creates a new one for the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

/**
 * 整体的shareIntent 相关操作 的辅助类
 */
public class ShareMenuHelper {


    public static void applyShareIntent(MenuItem item, Activity activity, Intent shareIntent) {
        ActionProvider provider = item.getActionProvider();
        ShareActionProvider shareProvider = null;
        if (!(provider instanceof ShareActionProvider)) {
            shareProvider = new ShareActionProvider(activity);
        } else {
            shareProvider = (ShareActionProvider) provider;
        }

        // Each activity gets its own history file, named ".sharecompat_" followed by the
        // activity's full class name, so share history is kept per activity.
        String historyFileName = ".sharecompat_" + activity.getClass().getName();
        shareProvider.setShareHistoryFileName(historyFileName);
        shareProvider.setShareIntent(shareIntent);

        // This is needed when a new provider was created above. Otherwise it assigns the same
        // provider again.
        item.setActionProvider(shareProvider);
    }

}
