/*
 * Confirm action for the dialog shown when circle creation is not allowed and no URL is
 * configured: it opens a fixed level page in the in-app browser activity from the held context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

final class OpenLevelPageCallback implements RejectReasonDialog.OnConfirmListener {
    final Context context;

    OpenLevelPageCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {
        Intent intent = BrowserActivity.createShareIntent(
                context,
                "http://chat.example/level/index.html",
                null,
                false);
        context.startActivity(intent);
    }
}
