/*
 * Adapter click listener that forwards the chosen ShareBean to BrowserActivity.doShare and drops
 * the second argument.
 */
package unnamed;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

public class BrowserShareListener implements ShareAdapter2.OnShareClickListener {

    final BrowserActivity activity;

    public BrowserShareListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareClick(ShareBean share, String unused) {
        BrowserActivity.doShare(activity, share);
    }
}
