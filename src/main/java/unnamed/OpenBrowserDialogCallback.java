/*
 * Confirm action for the dialog shown when circle creation is not allowed but a config URL exists:
 * it builds a browser intent for that URL and starts it from the held context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

final class OpenBrowserDialogCallback implements RejectReasonDialog.OnConfirmListener {
    final Context context;
    final String url;

    OpenBrowserDialogCallback(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        Intent intent = BrowserActivity.createShareIntent(context, url, null, false);
        context.startActivity(intent);
    }
}
