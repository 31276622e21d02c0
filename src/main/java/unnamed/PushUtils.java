/*
 * Static helpers shared by the push code: one logger instance, readers for the app's manifest
 * meta-data, a connectivity check, and two broadcast builders. Token and payload broadcasts share
 * receiverIntent, which sets the receiver action, limits delivery to this package, and adds the
 * command and channel extras. After that, the two broadcasts differ only in their key_action value
 * and their own extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

/**
 * The push kit's helpers: its log, the app's push meta-data, and the broadcasts that hand tokens and
 * payloads from a vendor channel to the app's MeituPushReceiver.
 */
public final class PushUtils {
    /** The broadcast the app's MeituPushReceiver listens to. */
    public static final String ACTION_RECEIVER = "com.renvozo.pushkit.action.RECEIVER";
    private static final PushLog LOG = new PushLog();

    private PushUtils() {
    }

    public static PushLog getLogger() {
        return LOG;
    }

    private static Bundle metaData(Context context) {
        try {
            // Reads this app's own manifest; a NameNotFoundException gives null, which every
            // caller treats as no meta-data.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaData(Context context, String key) {
        Bundle data = metaData(context);
        // Any stored type is turned into text, so a numeric meta-data value 123 becomes "123"; a
        // missing key or missing meta-data gives null.
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getMetaString(Context context, String key) {
        return getMetaData(context, key);
    }

    public static int getMetaInt(Context context, String key) {
        Bundle data = metaData(context);
        // Gives 0 when the meta-data is absent, when the key is missing, and when the stored value
        // is not an int.
        return data == null ? 0 : data.getInt(key);
    }

    public static String getXiaomiAppId(Context context) {
        return getMetaData(context, "XIAOMI_APP_ID");
    }

    public static String getXiaomiAppKey(Context context) {
        return getMetaData(context, "XIAOMI_APP_KEY");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as unavailable; only a network that reports
        // connected returns true.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A vendor channel's token goes to the app's receiver (command 10001). */
    public static void notifyToken(Context context, String token, int channelId) {
        Intent intent = receiverIntent(context, 10001, channelId);
        intent.putExtra("key_token", token);
        context.sendBroadcast(intent);
    }

    public static void dispatchToken(Context context, String token, int channelId) {
        notifyToken(context, token, channelId);
    }

    /** A message's payload goes to the app's receiver (command 10000), shown or clicked. */
    public static void notifyPayload(Context context, String payload, int channelId, boolean clicked, boolean arrivalStatistic) {
        Intent intent = receiverIntent(context, 10000, channelId);
        intent.putExtra("key_payload", payload);
        intent.putExtra("key_clicked", clicked);
        intent.putExtra("key_arrivalStatistic", arrivalStatistic);
        context.sendBroadcast(intent);
    }

    private static Intent receiverIntent(Context context, int action, int channelId) {
        Intent intent = new Intent(ACTION_RECEIVER);
        // setPackage keeps the broadcast inside this app, so only this package's receivers get
        // tokens and payloads.
        intent.setPackage(context.getPackageName());
        // key_action carries the command number and key_channel the id of the sending channel.
        intent.putExtra("key_action", action);
        intent.putExtra("key_channel", channelId);
        return intent;
    }

    /** The push kit's log, tagged "PushKit". */
    public static final class PushLog {
        private static final String TAG = "PushKit";

        public void debug(String msg) {
            Log.d(TAG, msg);
        }

        public void info(String msg) {
            Log.i(TAG, msg);
        }

        public void error(String msg) {
            Log.e(TAG, msg);
        }

        public void error(String msg, Throwable e) {
            Log.e(TAG, msg, e);
        }
    }
}
