/*
 * Static pass-through to PendingIntent.getActivities, which wraps the intents as one back stack
 * launched with the given request code and flags.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PendingIntentHelper {
    public static PendingIntent getActivities(Context context, int requestCode, Intent[] intents, int flags) {
        return PendingIntent.getActivities(context, requestCode, intents, flags);
    }
}
