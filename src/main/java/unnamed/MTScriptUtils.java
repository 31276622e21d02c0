/*
 * Static helpers that turn a bridge request into an Android intent and start it, logging instead
 * of throwing when no activity can handle it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

/** Opening apps and links for the web bridge's commands. */
public class MTScriptUtils {

    public static boolean isHttpUrl(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /** Starts the app when it is installed, else shows it in the app market. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        start(context, intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /** Shows the link in the system browser. */
    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        try {
            // NEW_TASK lets a non-Activity context start the intent; a missing handler, such as no
            // market app, is logged and swallowed.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtils.logWarn("MTScript", "no activity for " + intent);
        }
    }
}
