/*
 * Page listener that keeps the browser's share button in step with page loads. A new load turns
 * the share flag off, hides the button and clears the title; a title change or finished load shows
 * the button only while the flag is on. A load error turns the flag on, blanks the title and
 * toasts when there is no network.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class BrowserWebViewCallback implements InnerBrowserFragment.PageListener {
    final BrowserActivity activity;


    public BrowserWebViewCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted(String url, Bitmap favicon) {
        // Clearing the flag at every start keeps the button hidden for the new page until onError
        // or other activity code turns sharing back on.
        BrowserActivity.setShareOn(activity, false);
        BrowserActivity.getWebViewFragment(activity).hideRightButton();
        BrowserActivity.setPageTitle(activity, null);
    }

    @Override
    public void onTitleChanged(String title) {
        // A pending share keeps the button hidden even while sharing is on.
        if (!BrowserActivity.isPendingShare(activity)
                && BrowserActivity.isShareOn(activity)) {
            BrowserActivity.getWebViewFragment(activity).showRightButton();
        }

    }

    @Override
    public void onError(int errCode, String desc, String failingUrl) {
        Logger3.debug(BrowserActivity.getLogTag(), "errCode:" + errCode + ", desc:" + desc + ", failingUrl:" + failingUrl);
        BrowserActivity.setShareOn(activity, true);

        BrowserActivity.getWebViewFragment(activity).setTitle("");
        BrowserActivity.getWebViewFragment(activity).hideRightButton();

        if (!NetworkUtil2.isNetworkConnected(activity)) {
            ToastUtils.showGrayToastRes(activity, R.string.common_network_disable);
        }
    }

    @Override
    public void onFinished(String url) {
        if (BrowserActivity.isShareOn(activity)) {
            BrowserActivity.getWebViewFragment(activity).showRightButton();
        }
    }
}
