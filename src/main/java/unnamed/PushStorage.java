/*
 * Singleton over one private preferences file, plus an in-memory map of tokens not yet saved.
 * Channels are stored as comma-separated ids and rebuilt through PushChannel.getPushChannel.
 * Tokens are stored per channel under a key ending in the channel id. Saving a token removes its
 * pending entry and clears the need-update flag in one edit, which PushSyncHelper.hasValidToken
 * relies on. Every setter uses apply, so a read right after a write already sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.TokenInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the push kit keeps between starts: its channels, each channel's token, the ids bound to the
 * token (gid, imei, uid), the app's language and country, and its switches.
 */
public class PushStorage {
    private static final String PREFS = "push_kit";
    private static final PushStorage INSTANCE = new PushStorage();
    /** Tokens received and not yet saved, by channel id. */
    private final Map<Integer, TokenInfo> pendingTokens = new HashMap<>();

    public static PushStorage getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The channels given at init, in their order; null before init. */
    public static PushChannel[] getPushChannels(Context context) {
        // Static, but it goes through the singleton, so it reads the same file as the instance
        // methods.
        String channels = getInstance().getClientChannels(context);
        // A missing key and an empty stored string both mean no channels; an empty array given to
        // setPushChannels stores an empty string and so reads back as null.
        if (TextUtils.isEmpty(channels)) {
            return null;
        }
        // Example: a stored "2,6,7" becomes three channels in that order. Whitespace around an id
        // is trimmed, and a non-numeric piece throws NumberFormatException.
        String[] ids = channels.split(",");
        PushChannel[] result = new PushChannel[ids.length];
        for (int i = 0; i < ids.length; i++) {
            result[i] = PushChannel.getPushChannel(Integer.parseInt(ids[i].trim()));
        }
        return result;
    }

    public void setPushChannels(Context context, PushChannel[] channels) {
        StringBuilder builder = new StringBuilder();
        // A comma goes only between entries, so ids 2 and 6 give "2,6"; channels must be non-null.
        for (PushChannel channel : channels) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(channel.getPushChannelId());
        }
        prefs(context).edit().putString("client_channels", builder.toString()).apply();
    }

    public String getClientChannels(Context context) {
        return prefs(context).getString("client_channels", null);
    }

    public TokenInfo getTokenInfo(Context context, PushChannel channel) {
        return getTokenInfo(context, channel.getPushChannelId());
    }

    public TokenInfo getTokenInfo(Context context, int channelId) {
        // The key is token_ plus the channel id, for example token_6. A missing or empty token
        // gives null rather than a TokenInfo with no token.
        String token = prefs(context).getString("token_" + channelId, null);
        return TextUtils.isEmpty(token) ? null : new TokenInfo(PushChannel.getPushChannel(channelId), token);
    }

    public void setTokenInfo(Context context, TokenInfo tokenInfo) {
        // The pending entry is dropped first, so a saved token is no longer reported as pending.
        pendingTokens.remove(tokenInfo.pushChannel.getPushChannelId());
        // The token and the cleared need-update flag are written in one editor, so they are
        // applied together.
        prefs(context).edit().putString("token_" + tokenInfo.pushChannel.getPushChannelId(), tokenInfo.deviceToken)
                .putBoolean("token_need_update", false).apply();
    }

    public TokenInfo getPendingTokenInfo(int channelId) {
        return pendingTokens.get(channelId);
    }

    public void setPendingTokenInfo(TokenInfo tokenInfo) {
        pendingTokens.put(tokenInfo.pushChannel.getPushChannelId(), tokenInfo);
    }

    /** True once any channel of the app has a saved token. */
    public boolean isTokenReady(Context context) {
        // Looks only at channels in the stored list and stops at the first one with a saved token;
        // before any channels are stored it returns false.
        PushChannel[] channels = getPushChannels(context);
        if (channels != null) {
            for (PushChannel channel : channels) {
                if (getTokenInfo(context, channel) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTokenNeedUpdate(Context context) {
        // False by default. PushSyncHelper.handleTokenTimeout sets it true, and setTokenInfo
        // clears it whenever a token is saved.
        return prefs(context).getBoolean("token_need_update", false);
    }

    public void markTokenNeedUpdate(Context context, boolean needUpdate) {
        prefs(context).edit().putBoolean("token_need_update", needUpdate).apply();
    }

    public String getGid(Context context) {
        return prefs(context).getString("gid", null);
    }

    public void setGid(Context context, String gid) {
        prefs(context).edit().putString("gid", gid).apply();
    }

    public String getImei(Context context) {
        return prefs(context).getString("imei", null);
    }

    public void setImei(Context context, String imei) {
        prefs(context).edit().putString("imei", imei).apply();
    }

    public long getUid(Context context) {
        // 0 when no uid has been stored.
        return prefs(context).getLong("uid", 0L);
    }

    public void setUid(Context context, long uid) {
        prefs(context).edit().putLong("uid", uid).apply();
    }

    public void setUidBindFlag(Context context, boolean bind) {
        prefs(context).edit().putBoolean("uid_bind_flag", bind).apply();
    }

    public String getAppLang(Context context) {
        return prefs(context).getString("app_lang", null);
    }

    public void setAppLang(Context context, String appLang) {
        prefs(context).edit().putString("app_lang", appLang).apply();
    }

    public String getCountry(Context context) {
        return prefs(context).getString("country", null);
    }

    public void setCountry(Context context, String country) {
        prefs(context).edit().putString("country", country).apply();
    }

    public boolean isDebuggable(Context context) {
        return prefs(context).getBoolean("debuggable", false);
    }

    public void setDebuggable(Context context, boolean debuggable) {
        prefs(context).edit().putBoolean("debuggable", debuggable).apply();
    }

    /** 1 when the SDK shows its own notifications, 0 when not. */
    public int getNotificationFlag(Context context) {
        return prefs(context).getInt("notification_flag", 0);
    }

    public void setNotificationFlag(Context context, int flag) {
        prefs(context).edit().putInt("notification_flag", flag).apply();
    }

    /** -1 before init, 0 when each channel reports its own token, 1 when they are combined. */
    public int getCombineState(Context context) {
        // The -1 default marks a file where init has never run; PushChannelManager.init moves it
        // to 0.
        return prefs(context).getInt("combine_state", -1);
    }

    public void setCombineState(Context context, int state) {
        prefs(context).edit().putInt("combine_state", state).apply();
    }
}
