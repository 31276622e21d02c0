/*
 * Opens the link of an image notification: link type 1 launches the in-app BrowserActivity with
 * the URL, and any other value sends a generic VIEW intent for the parsed URI.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

class OpenLinkClickListener implements View.OnClickListener {
    final RpCircleNotificationAdapter owner;
    final int linkType;
    final String url;

    OpenLinkClickListener(RpCircleNotificationAdapter adapter, int olt, String u) {
        owner = adapter;
        linkType = olt;
        url = u;
    }

    @Override
    public void onClick(View view) {
        // A missing open_type in the JSON arrives here as 0, so it takes the VIEW intent path.
        if (linkType == 1) {
            owner.context.startActivity(BrowserActivity.createIntent((Context) owner.context, url));
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            owner.context.startActivity(intent);
        }
    }
}
