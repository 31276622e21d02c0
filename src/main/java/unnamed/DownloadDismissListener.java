/*
 * When the dialog is dismissed, looks up the download for the browser's current URL and stops it
 * unless it has already succeeded. If no handle exists for that URL, nothing is stopped.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final BrowserActivity activity;
    public DownloadDismissListener(BrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger3.debug(BrowserActivity.getLogTag(), "stop download url:" + BrowserActivity.getCurrentUrl(activity));
        DownloadHandle downloadHandle = DownloadManager.getInstance().getHandle(BrowserActivity.getCurrentUrl(activity));
        if (downloadHandle != null) {
            // Every state other than SUCCESS falls to the default branch and is stopped.
            switch (downloadHandle.getState()) {
                case SUCCESS:
                    break;
                default:
                    DownloadManager.getInstance().stop(downloadHandle);
                    break;
            }
        }
    }
}
