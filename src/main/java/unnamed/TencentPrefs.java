/*
 * Stores and reads session and profile data in one preferences file opened through
 * SecurePreferences. It holds the access token, open id and expiry; user, weibo user and album
 * JSON, each with the time it was saved; VIP flags; and the user name. ensureSession restores a
 * stored session into the API object when it has none. Each isXExpired check compares a saved
 * timestamp with the current time. The parse methods turn stored or fresh JSON into model objects,
 * returning null on empty input or on any missing or mistyped field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TencentPrefs {
    /**
     * Returns true at once for a valid session. Otherwise it loads token, expiry and open id from
     * storage and returns whether that made the session valid.
     */
    public static boolean ensureSession(Context context, TencentApi tencent) {
        if (!tencent.isSessionValid()) {
            // Expiry is passed as the decimal string built by readExpireTime, so nothing stored
            // gives token "" and expiry "0".
            tencent.setAccessToken(readToken(context), readExpireTime(context));
            tencent.setOpenId(readOpenId(context));
            HttpLog.debug("tencent.isSessionValid():" + tencent.isSessionValid());
            return tencent.isSessionValid();
        }
        return true;
    }

    /**
     * Writes token, open id and expiry in one commit and returns the commit result.
     */
    public static boolean saveAccessToken(Context context, String token, long expiresTime, String openId, boolean clearFirst) {
        // the token itself is never written to the log
        HttpLog.debug("TOKEN" + (TextUtils.isEmpty(token) ? "" : "***"));
        HttpLog.debug("EXPIRESTIME" + expiresTime);
        HttpLog.debug("OPENID" + openId);
        // clearFirst wipes the whole file beforehand, which also drops stored user, weibo and
        // album info, VIP flags and the user name.
        if (clearFirst) {
            clearAccessToken(context);
        }

        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_tencent_sdk_android", 32768).edit();
        HttpLog.info("keepAccessToken: pref:" + (TextUtils.isEmpty(token) ? "" : "***"));
        editor.putString("TOKEN", token);
        editor.putString("OPENID", openId);
        editor.putLong("EXPIRESTIME", expiresTime);
        return editor.commit();
    }

    /**
     * Clears every key in the file, not only the token fields; the commit result is discarded.
     */
    public static void clearAccessToken(Context context) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_tencent_sdk_android", 32768).edit();
        editor.clear();
        editor.commit();
    }

    public static String readToken(Context context) {
        SharedPreferences prefs = SecurePreferences.open(context, "com_tencent_sdk_android", 32768);
        // The log only shows whether a token exists; a missing token is returned as an empty
        // string.
        HttpLog.info("readToken: pref:" + (TextUtils.isEmpty(prefs.getString("TOKEN", "")) ? "" : "***"));
        return prefs.getString("TOKEN", "");
    }

    public static String readOpenId(Context context) {
        return SecurePreferences.open(context, "com_tencent_sdk_android", 32768).getString("OPENID", "");
    }

    public static String readExpireTime(Context context) {
        // Converts the stored long to text, giving "0" when no expiry was saved and, for example,
        // "7200" for a stored 7200.
        return (new StringBuilder()).append("").append(SecurePreferences.open(context, "com_tencent_sdk_android", 32768).getLong("EXPIRESTIME", 0L)).toString();
    }

    /**
     * Writes the three VIP values in one commit and returns whether it succeeded.
     */
    public static boolean saveVipInfo(Context context, boolean isVip, int vipLevel, boolean isYearVip) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_tencent_sdk_android", 32768).edit();
        editor.putBoolean("IS_QQ_VIP", isVip);
        editor.putInt("QQ_VIP_LEVEL", vipLevel);
        editor.putBoolean("ITEM_IS_QQ_YEAR_VIP", isYearVip);
        return editor.commit();
    }

    /**
     * Stores the raw JSON together with the save time in milliseconds, which isUserInfoExpired
     * later compares against.
     */
    public static boolean saveUserInfo(Context context, String json) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_tencent_sdk_android", 32768).edit();
        editor.putString("USERINFO", json);
        editor.putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis());
        return editor.commit();
    }

    public static boolean saveWeiboUserInfo(Context context, String json) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_tencent_sdk_android", 32768).edit();
        editor.putString("WB_USERINFO", json);
        editor.putLong("WB_USERINFO_UPDATE_TIME", System.currentTimeMillis());
        return editor.commit();
    }

    /**
     * Expired unless the save time lies within maxAgeSeconds of now. A missing time reads as 0 and
     * so always counts as expired.
     */
    public static boolean isUserInfoExpired(Context context, long maxAgeSeconds) {
        boolean expired = true;
        SharedPreferences prefs = SecurePreferences.open(context, "com_tencent_sdk_android", 32768);
        long updateTime = prefs.getLong("USERINFO_UPDATE_TIME", 0L);
        long now = System.currentTimeMillis();
        // A save time in the future, as after the device clock moves back, resets the stamp to now
        // and still reports expired for this call.
        if (now - updateTime < 0L) {
            prefs.edit().putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
        } else if (now - updateTime <= 1000L * maxAgeSeconds) {
            expired = false;
        }

        return expired;
    }

    /**
     * Same rule as isUserInfoExpired, applied to the weibo user info save time.
     */
    public static boolean isWeiboUserInfoExpired(Context context, long maxAgeSeconds) {
        boolean expired = true;
        SharedPreferences prefs = SecurePreferences.open(context, "com_tencent_sdk_android", 32768);
        long updateTime = prefs.getLong("WB_USERINFO_UPDATE_TIME", 0L);
        long now = System.currentTimeMillis();
        if (now - updateTime < 0L) {
            prefs.edit().putLong("WB_USERINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
        } else if (now - updateTime <= 1000L * maxAgeSeconds) {
            expired = false;
        }

        return expired;
    }

    /**
     * Returns null when nothing was stored, since parseUserInfo rejects null text.
     */
    public static UserInfo readUserInfo(Context context) {
        SharedPreferences prefs = SecurePreferences.open(context, "com_tencent_sdk_android", 32768);
        String json = prefs.getString("USERINFO", (String)null);
        return parseUserInfo(json);
    }

    /**
     * Every listed field is required: getString and getInt throw when one is missing or has the
     * wrong type, and the catch then returns null instead of a partial object.
     */
    public static UserInfo parseUserInfo(String text) {
        UserInfo userInfo = null;
        if (TextUtils.isEmpty(text)) {
            return userInfo;
        } else {
            userInfo = new UserInfo();

            try {
                JSONObject json = new JSONObject(text);
                userInfo.nickname = json.getString("nickname");
                userInfo.gender = json.getString("gender");
                userInfo.figureUrl = json.getString("figureurl");
                userInfo.figureUrl1 = json.getString("figureurl_1");
                userInfo.figureUrl2 = json.getString("figureurl_2");
                userInfo.figureUrlQq1 = json.getString("figureurl_qq_1");
                userInfo.figureUrlQq2 = json.getString("figureurl_qq_2");
                // The VIP flags are true only for the value 1; any other number reads as false.
                userInfo.isYellowVip = json.getInt("is_yellow_vip") == 1;
                userInfo.yellowVipLevel = json.getInt("yellow_vip_level");
                userInfo.isYellowYearVip = json.getInt("is_yellow_year_vip") == 1;
                userInfo.rawJson = text;
                return userInfo;
            } catch (Exception e) {
                HttpLog.warn(e.toString());
                return null;
            }
        }
    }

    public static TencentResult readWeiboUserInfo(Context context) {
        SharedPreferences prefs = SecurePreferences.open(context, "com_tencent_sdk_android", 32768);
        String json = prefs.getString("WB_USERINFO", (String)null);
        return parseWeiboUserInfo(json);
    }

    /**
     * Fields are read from the nested "data" object. As with parseUserInfo, a missing "data" or
     * any missing field yields null.
     */
    public static TencentResult parseWeiboUserInfo(String text) {
        TencentResult userInfo = null;
        if (TextUtils.isEmpty(text)) {
            return userInfo;
        } else {
            userInfo = new TencentResult();

            try {
                JSONObject json = new JSONObject(text);
                JSONObject data = json.getJSONObject("data");
                userInfo.birthDay = data.getInt("birth_day");
                userInfo.birthMonth = data.getInt("birth_month");
                userInfo.birthYear = data.getInt("birth_year");
                userInfo.head = data.getString("head");
                userInfo.introduction = data.getString("introduction");
                userInfo.isVip = data.getInt("isvip");
                userInfo.location = data.getString("location");
                userInfo.name = data.getString("name");
                userInfo.nick = data.getString("nick");
                userInfo.sex = data.getInt("sex");
                userInfo.rawJson = text;
                return userInfo;
            } catch (Exception e) {
                HttpLog.warn(e.toString());
                return null;
            }
        }
    }

    /**
     * Stores the album JSON and its save time, which isAlbumInfoExpired checks.
     */
    public static boolean saveAlbumInfo(Context context, String json) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_tencent_sdk_android", 32768).edit();
        editor.putString("ALBUMINFO", json);
        editor.putLong("ALBUMINFO_UPDATE_TIME", System.currentTimeMillis());
        return editor.commit();
    }

    /**
     * Same rule as isUserInfoExpired, applied to the album save time.
     */
    public static boolean isAlbumInfoExpired(Context context, long maxAgeSeconds) {
        boolean expired = true;
        SharedPreferences prefs = SecurePreferences.open(context, "com_tencent_sdk_android", 32768);
        long updateTime = prefs.getLong("ALBUMINFO_UPDATE_TIME", 0L);
        long now = System.currentTimeMillis();
        if (now - updateTime < 0L) {
            prefs.edit().putLong("ALBUMINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
        } else if (now - updateTime <= 1000L * maxAgeSeconds) {
            expired = false;
        }

        return expired;
    }

    public static List<AlbumInfo> readAlbumInfo(Context context) {
        SharedPreferences prefs = SecurePreferences.open(context, "com_tencent_sdk_android", 32768);
        String json = prefs.getString("ALBUMINFO", (String)null);
        return parseAlbumInfo(json);
    }

    /**
     * Null or empty text gives null. An albumnum of zero, negative or absent gives an empty list.
     * Otherwise each entry of the "album" array becomes an AlbumInfo, and a single bad entry makes
     * the whole call return null.
     */
    public static List<AlbumInfo> parseAlbumInfo(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            try {
                List<AlbumInfo> albums = new ArrayList<>();
                // optInt returns 0 when albumnum is absent or not numeric, so such a body counts
                // as having no albums even if an "album" array is present.
                if (new JSONObject(text).optInt("albumnum") <= 0) {
                    return albums;
                } else {
                    JSONArray albumArray = (new JSONObject(text)).getJSONArray("album");

                    for(int index = 0; index < albumArray.length(); ++index) {
                        JSONObject json = albumArray.getJSONObject(index);
                        AlbumInfo album = new AlbumInfo();
                        album.albumId = json.getString("albumid");
                        album.classId = json.getInt("classid");
                        album.coverUrl = json.getString("coverurl");
                        album.createTime = json.getString("createtime");
                        album.desc = json.getString("desc");
                        album.name = json.getString("name");
                        album.picNum = json.getInt("picnum");
                        album.priv = json.getInt("priv");
                        // Each album keeps the whole response text, not just its own array entry.
                        album.rawJson = text;
                        albums.add(album);
                    }

                    return albums;
                }
            } catch (Exception e) {
                HttpLog.warn(e.toString());
                return null;
            }
        }
    }

    /**
     * Unlike the other save methods, this one discards the commit result.
     */
    public static void saveUserName(Context context, String userName) {
        SharedPreferences.Editor editor = SecurePreferences.open(context, "com_tencent_sdk_android", 32768).edit();
        editor.putString("userName", userName);
        editor.commit();
    }

}
