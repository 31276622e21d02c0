/*
 * Every call opens the file through SecurePreferences under a fixed name, then reads or writes one
 * of a few fixed keys. Writes use commit, so they reach storage before returning and the save
 * methods report whether that worked. The profile is kept as raw JSON beside its save time, and
 * getUserInfo parses it anew on each read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/** WeChat's sign-in session (token, open id, authorization code) and cached profile, in one preferences file. */
public class WeixinPrefs {
    private static final String NAME = "com_weixin_sdk_android";

    private static SharedPreferences prefs(Context context) {
        return SecurePreferences.open(context, NAME, 32768);
    }

    public static boolean saveAccessToken(Context context, String token, long expiresIn, String openId) {
        // expiresIn is stored as given under EXPIRESTIME, not turned into a moment in time.
        return prefs(context).edit().putString("TOKEN", token).putLong("EXPIRESTIME", expiresIn)
                .putString("OPENID", openId).commit();
    }

    public static String getToken(Context context) {
        return prefs(context).getString("TOKEN", "");
    }

    public static String getOpenId(Context context) {
        return prefs(context).getString("OPENID", "");
    }

    public static void saveAuthCode(Context context, String code) {
        prefs(context).edit().putString("AUTHCODE", code).commit();
    }

    public static boolean saveUserInfo(Context context, String json) {
        return prefs(context).edit().putString("USERINFO", json)
                .putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
    }

    public static UserInfo2 getUserInfo(Context context) {
        return parseUserInfo(prefs(context).getString("USERINFO", null));
    }

    /** True when no profile time is stored or it is older than maxAgeSeconds; a future time is reset to now. */
    public static boolean isUserInfoExpired(Context context, long maxAgeSeconds) {
        SharedPreferences prefs = prefs(context);
        // A missing save time reads as 0, giving an age of the whole clock value, far past any
        // limit.
        long age = System.currentTimeMillis() - prefs.getLong("USERINFO_UPDATE_TIME", 0L);
        if (age < 0L) {
            prefs.edit().putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
            return true;
        }
        // maxAgeSeconds 3600 means expired once the age passes 3,600,000 ms; exactly that age
        // still counts as fresh.
        return age > 1000L * maxAgeSeconds;
    }

    /** Null for empty text or a reply without openid and nickname. */
    public static UserInfo2 parseUserInfo(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            UserInfo2 user = new UserInfo2();
            // getString throws when openid or nickname is missing, and the catch turns that into
            // null; the other fields fall back to empty text or 0.
            user.openId = json.getString("openid");
            user.nickname = json.getString("nickname");
            user.sex = json.optInt("sex");
            user.province = json.optString("province");
            user.city = json.optString("city");
            user.country = json.optString("country");
            user.headImgUrl = json.optString("headimgurl");
            user.unionId = json.optString("unionid");
            user.rawJson = text;
            return user;
        } catch (Exception e) {
            HttpLog.warn(e.toString());
            return null;
        }
    }
}
