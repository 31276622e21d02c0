/*
 * Persists token data and a cached user profile in one SecurePreferences store, opened under the
 * same name and mode by every method that touches storage, and reads them back. saveToken writes
 * the token and uid, which readToken, readTokenInfo and readUid read. saveUserInfo writes the
 * profile JSON, and readUserInfo reads it through parseUserInfo. saveUserInfo also stamps the time
 * that isUserInfoExpired measures from.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

public class WeiboTokenStore {

	/**
	 * A null context or token skips the save entirely, while a null uid is stored as given;
	 * commit() writes synchronously.
	 */
	public static void saveToken(Context context, AccessToken token, String uid) {
		if (context == null || token == null) {
			return;
		}

		SharedPreferences.Editor editor = SecurePreferences.open(context, "com_weibo_sdk_android", 32768).edit();
		editor.putString("uid", uid);
		editor.putString("access_token", token.getAccessToken());
		editor.putString("refresh_token", token.getRefreshToken());
		editor.putLong("expires_in", token.getExpiresIn());
		editor.commit();
	}

	public static String readToken(Context context) {
		SharedPreferences prefs = SecurePreferences.open(context, "com_weibo_sdk_android", 32768);
		// Logs only whether a token exists, not its value; a missing token reads back as an empty
		// string.
		HttpLog.log("readToken: pref:" + (TextUtils.isEmpty(prefs.getString("access_token", "")) ? "empty" : "present"));
		return prefs.getString("access_token", "");
	}

	/**
	 * Reads through SecurePreferences, like the other methods.
	 */
	public static AccessToken readTokenInfo(Context context) {
		if (context == null) {
			return null;
		}

		// For a non-null context this returns an AccessToken even when nothing was saved, filled
		// with empty strings and 0, so a null check alone does not show whether a token exists.
		AccessToken token = new AccessToken();
		SharedPreferences pref = SecurePreferences.open(context, "com_weibo_sdk_android", 32768);
		token.setToken(pref.getString("access_token", ""));
		token.setRefreshToken(pref.getString("refresh_token", ""));
		token.setExpiresIn(pref.getLong("expires_in", 0));

		return token;
	}

	public static void clearToken(Context context) {
		if (context == null) {
			return;
		}

		SharedPreferences.Editor editor = SecurePreferences.open(context, "com_weibo_sdk_android", 32768).edit();
		// clear() empties the whole store, not just the token: uid, userName, user_info and its
		// update time go too, so the next isUserInfoExpired call starts from an update time of 0.
		editor.clear();
		editor.commit();
	}

	public static boolean hasToken(Context context) {
		if (context == null) {
			return false;
		}

		AccessToken token = readTokenInfo(context);
		// Validity is left to AccessToken.isSessionValid on the stored values.
		return token.isSessionValid();
	}

	public static void saveUserName(Context context, String userName) {
		SharedPreferences.Editor editor = SecurePreferences.open(context, "com_weibo_sdk_android", 32768).edit();
		editor.putString("userName", userName);
		editor.commit();
	}

	public static WeiboUser readUserInfo(Context context) {
		SharedPreferences prefs = SecurePreferences.open(context, "com_weibo_sdk_android", 32768);
		String infos = prefs.getString("user_info", null);
		WeiboUser user = parseUserInfo(infos);
		return user;
	}

	public static boolean saveUserInfo(Context context, String userInfo) {
		SharedPreferences.Editor editor = SecurePreferences.open(context, "com_weibo_sdk_android", 32768).edit();
		editor.putString("user_info", userInfo);
		// The timestamp written here is what isUserInfoExpired compares against.
		editor.putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis());
		return editor.commit();
	}

	public static String readUid(Context context) {
		SharedPreferences prefs = SecurePreferences.open(context, "com_weibo_sdk_android", 32768);
		return prefs.getString("uid", "");
	}

	/**
	 * interval is in seconds and is multiplied by 1000 to compare against milliseconds; for
	 * example interval 3600 with a save 600000 ms ago gives 600000 <= 3600000, so it is not
	 * expired, while with nothing saved updateTime is 0 and the age is the full current time, so
	 * it is expired.
	 */
	public static boolean isUserInfoExpired(Context context, long interval) {
		SharedPreferences prefs = SecurePreferences.open(context, "com_weibo_sdk_android", 32768);
		long updateTime = prefs.getLong("USERINFO_UPDATE_TIME", 0L);
		boolean isExpired = true;

		long currentTime = System.currentTimeMillis();

		// a stored time in the future is reset to now and still counts as expired
		if (currentTime - updateTime < 0) {
			prefs.edit().putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
		} else if ((currentTime - updateTime) <= interval * 1000) {
			isExpired = false;
		}

		return isExpired;
	}

	public static WeiboUser parseUserInfo(String jsonString) {
		WeiboUser user = null;

		if (!TextUtils.isEmpty(jsonString)) {
			user = new WeiboUser();

			try {
				JSONObject jobject = new JSONObject(jsonString);
				user.screenName = jobject.optString("screen_name");
				// Gender becomes "1" only for "m"; any other value, including a missing field,
				// becomes "2".
				user.gender = jobject.optString("gender").equals("m") ? "1" : "2";
				user.avatarUrl = jobject.optString("profile_image_url");
				user.profileUrl = jobject.optString("profile_url");
				user.rawJson = jsonString;

				// A missing or non-numeric province or city gives -1 and is stored as an empty
				// string; otherwise the number is stored as text, for example 11 becomes "11".
				int provinceId = jobject.optInt("province", -1);
				user.province = provinceId == -1 ? "" : provinceId + "";
				int cityId = jobject.optInt("city", -1);
				user.city = cityId == -1 ? "" : cityId + "";

				HttpLog.log("weibo province:" + user.province + " city:" + user.city);
			} catch (Exception e) {
				user = null;
				HttpLog.logError(e.toString());
			}
		}

		return user;
	}

}
