/*
 * Static helpers tying token handling to PushStorage and PushChannelManager. A token arrives
 * through saveToken and is saved only when it differs from the stored one or a refresh was
 * flagged; saving then triggers uploadBindings. A null token or a timeout sends control to
 * requestToken, which restarts the stored channels so they deliver a fresh token. parsePushInfo
 * turns a JSON payload into a PushInfo without touching storage.
 */
package unnamed;

import android.content.Context;

import com.renvozo.pushkit.sdk.info.PopInfo;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.pushkit.sdk.info.TokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the push token current and reads push payloads. The push server that bindings, arrivals
 * and clicks are reported to has no address in this program, so those reports are only logged.
 */
public final class PushSyncHelper {
    private PushSyncHelper() {
    }

    /** Saves a received token; with null, asks the channels for a new one. */
    public static void saveToken(Context context, TokenInfo tokenInfo) {
        if (tokenInfo == null) {
            requestToken(context);
            return;
        }
        PushStorage storage = PushStorage.getInstance();
        // Compared against the token saved for the same channel; old is null when none is saved
        // yet.
        TokenInfo old = storage.getTokenInfo(context, tokenInfo.pushChannel);
        // Saving also clears the need-update flag, so a flagged refresh forces one save and upload
        // even when isDiff reports no change.
        if (TokenInfo.isDiff(old, tokenInfo) || storage.isTokenNeedUpdate(context)) {
            storage.setTokenInfo(context, tokenInfo);
            uploadBindings(context);
        }
    }

    public static boolean hasValidToken(Context context) {
        PushStorage storage = PushStorage.getInstance();
        // Needs both a saved token for some stored channel and no outstanding refresh flag.
        return storage.isTokenReady(context) && !storage.isTokenNeedUpdate(context);
    }

    /** Turns the app's channels on again; each hands its token back through PushUtils.notifyToken. */
    public static void requestToken(Context context) {
        PushChannel[] channels = PushStorage.getPushChannels(context);
        // Before any init no channels are stored, so the call does nothing.
        if (channels != null) {
            PushChannelManager.getInstance().turnOn(context, channels);
        }
    }

    public static void handleTokenTimeout(Context context) {
        // The flag is set before the request so that the next token to arrive is saved and
        // uploaded even if it is unchanged.
        PushStorage.getInstance().markTokenNeedUpdate(context, true);
        requestToken(context);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        // Only records 1 or 0 in storage; nothing else changes here.
        PushStorage.getInstance().setNotificationFlag(context, enabled ? 1 : 0);
    }

    public static void uploadBindings(Context context) {
        PushStorage storage = PushStorage.getInstance();
        PushUtils.getLogger().info("bindings not sent, no push server: gid=" + storage.getGid(context)
                + " uid=" + storage.getUid(context));
    }

    public static void refreshBindings(Context context) {
        PushUtils.getLogger().info("binding refresh not sent, no push server");
    }

    public static void reportArrival(Context context, String pushId, String taskType) {
        PushUtils.getLogger().info("arrival of " + pushId + " not reported, no push server");
    }

    public static void reportMessageClick(Context context, int pushChannelId, String pushId, String taskType) {
        PushUtils.getLogger().info("click on " + pushId + " not reported, no push server");
    }

    /** The push a payload describes, or null when the payload is not a JSON object. */
    public static PushInfo parsePushInfo(Context context, String payload) {
        // optString with a null fallback leaves absent fields null rather than empty. A JSON error
        // or a NullPointerException during parsing gives null instead of a partly filled object.
        try {
            JSONObject json = new JSONObject(payload);
            PushInfo info = new PushInfo();
            info.id = json.optString("id", null);
            info.taskType = json.optString("task_type", null);
            info.title = json.optString("title", null);
            info.desc = json.optString("desc", null);
            info.uri = json.optString("uri", null);
            info.url = json.optString("url", null);
            info.sound = json.optString("sound", null);
            info.attachment = json.optString("attachment", null);
            info.extra = json.optString("extra", null);
            JSONObject pop = json.optJSONObject("popInfo");
            if (pop != null) {
                info.popInfo = new PopInfo(pop.optString("title", null), pop.optString("desc", null));
            }
            // The raw text is kept next to the parsed fields.
            info.payload = payload;
            return info;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
