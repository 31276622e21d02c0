package unnamed;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

/**
 * Share callback of the browser: every outcome ends the loading state; a success or an error also
 * runs the page's JS callback once, and onShowContent (also the share task's data callback, which
 * a missing platform app reaches) shows the given text as a toast.
 */
public class BrowserDownloadCallback implements ViewCallback, DataCallback {

    final BrowserActivity activity;
    final String url;
    final String platform;

    public BrowserDownloadCallback(BrowserActivity activity, String url, String platform) {
        this.activity = activity;
        this.url = url;
        this.platform = platform;
    }

    @Override
    public void onSuccess() {
        activity.reloadCurrentPage();
        if (BrowserActivity.getJsCallbacks(activity) != null) {
            BrowserActivity.getJsCallbacks(activity).onSuccess(platform);
            BrowserActivity.setJsCallbacks(activity, (SharePhotoAction.OnShareDone) null);
        }
    }

    @Override
    public void onCancel() {
        activity.reloadCurrentPage();
    }

    @Override
    public void onError(int code) {
        activity.reloadCurrentPage();
        // The JS callback runs once and is then cleared, so a later completion does not repeat it.
        if (BrowserActivity.getJsCallbacks(activity) != null) {
            BrowserActivity.getJsCallbacks(activity).onDone();
            BrowserActivity.setJsCallbacks(activity, (SharePhotoAction.OnShareDone) null);
        }
    }

    @Override
    public void onComplete() {
        onShowContent();
    }

    @Override
    public void onShowContent() {
        activity.reloadCurrentPage();
        // The toast shows the app-not-found text given at construction.
        ToastUtils.showGrayToast(BrowserActivity.getAppContext(activity), url);
    }
}
