package unnamed;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

/**
 * Download callback: start, cancel, completion and error each reload the page in their own way.
 */
public class BrowserDownloadCallback implements ViewCallback {

    final BrowserActivity activity;
    final String url;

    public BrowserDownloadCallback(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onStart() {
        BrowserActivity.reloadPageFromTab(activity);
    }

    @Override
    public void onCancel() {
        BrowserActivity.reloadPageOnResume(activity);
    }

    @Override
    public void onComplete(int exitCode) {
        BrowserActivity.reloadPageOnShare(activity);
        // The JS callback runs once and is then cleared, so a later completion does not repeat it.
        if (BrowserActivity.getJsCallbacks(activity) != null) {
            BrowserActivity.getJsCallbacks(activity).onDone();
            BrowserActivity.setJsCallbacks(activity, (SharePhotoAction.OnShareDone) null);
        }
    }

    @Override
    public void onError() {
        BrowserActivity.reloadPageOnError(activity);
        // The error toast shows the URL itself.
        ToastUtils.showGrayToast(BrowserActivity.getAppContext(activity), url);
    }
}
