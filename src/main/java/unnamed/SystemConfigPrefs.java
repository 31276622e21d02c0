/*
 * Stores account and server configuration in one preference file, system_config, opened through
 * MultiProcessSharedPreferences so the app's separate processes share the values. Each setter
 * writes one key and commits synchronously through the private put helpers. Each getter reads its
 * key with a fixed or caller-supplied default. ShareKey is the one object value: it is
 * Java-serialized and stored as a Base64 string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.prirara.msg.utils.secret.ShareKey;
import com.renvozo.common.multiproc.sp.MultiProcessSharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SystemConfigPrefs {

    /**
     * The preference file is looked up again on each call; this class keeps no reference to it.
     */
    public static SharedPreferences getPrefs(Context context) {
        return MultiProcessSharedPreferences.getSharedPreferences(context, "system_config",
                Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // commit blocks until the value is written, and its success flag is ignored here, as in
        // putInt and putLong.
        getPrefs(context).edit().putString(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    private static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static void setUserId(Context context, long userID) {
        putLong(context, "userId", userID);
    }

    public static long getUserId(Context context) {
        // -1 means no user id has been stored.
        return getPrefs(context).getLong("userId", -1l);
    }

    public static void setUserName(Context context, String userName) {
        putString(context, "userName", userName);
    }

    public static String getUserName(Context context) {
        // A missing string comes back as an empty string, not null.
        return getPrefs(context).getString("userName", "");
    }

    public static void setToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static String getToken(Context context) {
        return getPrefs(context).getString("token", "");
    }

    public static void setTokenExpiresAt(Context context, long expiresAt) {
        putLong(context, "token_expires_at", expiresAt);
    }

    public static long getTokenExpiresAt(Context context) {
        // -1 means no expiry time has been stored.
        return getPrefs(context).getLong("token_expires_at", -1l);
    }

    public static void setRefreshToken(Context context, String token) {
        putString(context, "refresh_token", token);
    }

    public static String getRefreshToken(Context context) {
        return getPrefs(context).getString("refresh_token", "");
    }

    public static void setRefreshTokenExpiresAt(Context context, long expiresAt) {
        putLong(context, "refresh_token_expires_at", expiresAt);
    }

    public static void setFileKey(Context context, String fileKey) {
        putString(context, "fileKey", fileKey);
    }

    public static String getFileKey(Context context) {
        return getPrefs(context).getString("fileKey", "");
    }

    /**
     * A null key is written as a null string, which removes the entry, so getShareKey then returns
     * null.
     */
    public static void setShareKey(Context context, ShareKey shareKey) {
        try {
            if (shareKey == null) {
                putString(context, "shareKey", null);
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ObjectOutputStream stream = new ObjectOutputStream(out);
                stream.writeObject(shareKey);
                // Base64 turns the serialized bytes into text a string preference can hold. The
                // DEFAULT flag inserts line breaks, which decode accepts.
                putString(context, "shareKey", new String(Base64.encode(out.toByteArray(), Base64.DEFAULT)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses setShareKey by Base64-decoding the stored text and deserializing it. A missing
     * entry yields null, and so does an I/O or class-loading failure, after its stack trace is
     * printed.
     */
    public static ShareKey getShareKey(Context context) {
        ShareKey shareKey = null;
        try {
            String shareKeyString = getPrefs(context).getString("shareKey", null);
            if (shareKeyString != null) {
                byte[] base64Data = Base64.decode(shareKeyString.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream in = new ByteArrayInputStream(base64Data);
                ObjectInputStream inputStream = new ObjectInputStream(in);

                shareKey = (ShareKey) inputStream.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return shareKey;
    }

    public static void setMsgServerDataCache(Context context, String dataCache) {
        putString(context, "msg_server_data_cache", dataCache);
    }

    public static String getMsgServerDataCache(Context context) {
        // Unlike the token getters, a missing cache returns null rather than an empty string.
        return getPrefs(context).getString("msg_server_data_cache", null);
    }

    public static void setGroupConfigMaxCount(Context context, int maxCount) {
        putInt(context, "group_config_max_count", maxCount);
    }

    /**
     * The caller supplies the default, so no limit is fixed in this class.
     */
    public static int getGroupConfigMaxCount(Context context, int defaultCount) {
        return getPrefs(context).getInt("group_config_max_count", defaultCount);
    }

    public static void setCircleMaxInviteRoleCount(Context context, int maxCount) {
        putInt(context, "circle_config_max_invite_role_count", maxCount);
    }

    public static int getCircleMaxInviteRoleCount(Context context, int defaultCount) {
        return getPrefs(context).getInt("circle_config_max_invite_role_count", defaultCount);
    }

    public static void setCircleEnableCreate(Context context, int enableCreate) {
        putInt(context, "circle_config_enable_create", enableCreate);
    }

    public static int getCircleEnableCreate(Context context, int defaultVal) {
        return getPrefs(context).getInt("circle_config_enable_create", defaultVal);
    }

    public static void setCirclePasswayUrl(Context context, String url) {
        putString(context, "circle_config_passway_url", url);
    }

    public static String getCirclePasswayUrl(Context context) {
        // A missing URL returns null.
        return getPrefs(context).getString("circle_config_passway_url", null);
    }

}
