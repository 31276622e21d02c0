/*
 * Matches a url against a fixed list of non-web schemes. On a match it starts an external
 * activity: tel opens the dialer with the number filled in, and the other schemes use a view
 * intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links in a page that belong to another app (phone, mail, messages, maps, the app store) go to
 * that app.
 */
public final class SchemeHelper {
    private static final String[] SYSTEM_SCHEMES = {"tel:", "mailto:", "sms:", "smsto:", "geo:", "market:"};

    private SchemeHelper() {
    }

    /** True when the url was handed to another app. */
    public static boolean handleScheme(Context context, String url) {
        if (url == null) {
            return false;
        }
        for (String scheme : SYSTEM_SCHEMES) {
            // The prefix test ignores case, so "TEL:123" matches too. The first matching scheme
            // decides the result, and a matched url with no app to handle it returns false.
            if (url.toLowerCase().startsWith(scheme)) {
                String action = "tel:".equals(scheme) ? Intent.ACTION_DIAL : Intent.ACTION_VIEW;
                try {
                    context.startActivity(new Intent(action, Uri.parse(url)));
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        }
        return false;
    }
}
