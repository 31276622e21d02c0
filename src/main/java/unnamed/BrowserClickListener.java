/*
 * Click handler that has the browser's web view fragment run the script returned by
 * JsBridgeAction.getSharePageInfoScript.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

public class BrowserClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    public BrowserClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The script loads only when isWithinInterval(500L) is false and the activity has a web
        // view fragment; otherwise the click does nothing.
        if (!CommonUtils.isWithinInterval(500L)) {
            if (BrowserActivity.getWebViewFragment(activity) != null) {
                String sharePageInfoScript = JsBridgeAction.getSharePageInfoScript();
                BrowserActivity.getWebViewFragment(activity).loadScript(sharePageInfoScript);
            }
        }

    }
}
