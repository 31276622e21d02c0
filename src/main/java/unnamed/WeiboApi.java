/*
 * Each method assembles either a parameter map or a query string appended to the URL with a null
 * map. It wraps that in RequestParams2 and passes it to HttpRequestManager.getInstance() together
 * with the caller's AuthCallback. Results and failures reach the caller only through that
 * callback. showFriendship and createFriendship read the token, and showFriendship also the uid,
 * from WeiboTokenStore, so with nothing stored they send empty strings.
 */
package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Thin wrappers that build a request and hand it to the shared HttpRequestManager; the boolean on
 * each data object only selects an asynchronous versus a blocking request.
 */
public class WeiboApi {

	/**
	 * Sends the token as the only parameter; the flag that picks the path differs per method:
	 * confirmed here, async for uploads, cacheFirst for search and friendship calls, and a plain
	 * argument for showUser.
	 */
	public static void revokeToken(String token, PlatformSinaWeibo.RevokeAuth data, AuthCallback callback) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("access_token", token);

		RequestParams2 request = new RequestParams2("https://api.weibo.com/oauth2/revokeoauth2", params);
		if (data.confirmed) {
			HttpRequestManager.getInstance().sendRequestsAsync(callback, request);
		} else {
			HttpRequestManager.getInstance().sendRequests(callback, request);
		}
	}

	public static void uploadStatus(String access_token, PlatformSinaWeibo.UploadStatus data, AuthCallback callback) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("access_token", access_token);
		params.put("status", data.content);
		// The pic entry is a File built from data.title, so that field is treated as a file path.
		params.put("pic", new File(data.title));

		// Coordinates are added only as a pair; if either is null, both are left out.
		if (data.latitude != null && data.longitude != null) {
			params.put("lat", data.latitude);
			params.put("long", data.longitude);
		}

		RequestParams2 request = new RequestParams2("https://upload.api.weibo.com/2/statuses/upload.json", params);
		if (data.async) {
			HttpRequestManager.getInstance().sendRequestsAsync(callback, request);
		} else {
			HttpRequestManager.getInstance().sendRequests(callback, request);
		}
	}

	public static void searchAtUsers(String access_token, PlatformSinaWeibo.SearchAtUsers data, AuthCallback callback) {
		String url = "https://api.weibo.com/2/search/suggestions/at_users.json?access_token=" + access_token;
		// The keyword is URL-encoded so spaces and non-ASCII text survive in the query, for
		// example "a b" becomes "a+b"; count, type and range are fixed values.
		url += "&q=" + URLEncoder.encode(data.keyword);
		url += "&count=50&type=0&range=2";

		RequestParams2 request = new RequestParams2(url, null);
		if (data.cacheFirst) {
			HttpRequestManager.getInstance().sendRequestsAsync(callback, request);
		} else {
			HttpRequestManager.getInstance().sendRequests(callback, request);
		}
	}

	public static void showFriendship(Context context, PlatformSinaWeibo.ShowFriendship data, AuthCallback callback) {
		String token = WeiboTokenStore.readToken(context);
		String uid = WeiboTokenStore.readUid(context);
		// source_id is the requested user and target_id is the uid read from WeiboTokenStore.
		String url = "https://api.weibo.com/2/friendships/show.json?access_token=" + token;
		url += "&source_id=" + data.userId + "&target_id=" + uid;

		RequestParams2 request = new RequestParams2(url, null);
		if (data.cacheFirst) {
			HttpRequestManager.getInstance().sendRequestsAsync(callback, request);
		} else {
			HttpRequestManager.getInstance().sendRequests(callback, request);
		}
	}

	public static void createFriendship(Context context, PlatformSinaWeibo.FollowUser data, AuthCallback callback) {
		String token = WeiboTokenStore.readToken(context);

		HashMap<String, Object> params = new HashMap<>();
		params.put("access_token", token);
		params.put("uid", data.userId);

		RequestParams2 request = new RequestParams2("https://api.weibo.com/2/friendships/create.json", params);
		if (data.cacheFirst) {
			HttpRequestManager.getInstance().sendRequestsAsync(callback, request);
		} else {
			HttpRequestManager.getInstance().sendRequests(callback, request);
		}
	}

	/**
	 * Takes the token and uid directly, and a plain boolean for the path, instead of reading them
	 * from storage or a data object.
	 */
	public static void showUser(String access_token, String uid, boolean cached, AuthCallback callback) {
		String url = "https://api.weibo.com/2/users/show.json?access_token=" + access_token;
		url += "&uid=" + uid;
		RequestParams2 request = new RequestParams2(url, null);
		if (cached) {
			HttpRequestManager.getInstance().sendRequestsAsync(callback, request);
		} else {
			HttpRequestManager.getInstance().sendRequests(callback, request);
		}
	}
}
