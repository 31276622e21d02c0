/*
 * Connects the shared platform base to QQ: onAction routes each request subclass to a share,
 * upload or fetch method, and each reports its progress and outcome through sendResultTo, keyed by
 * the request's getType id. Share methods fill a Bundle and hand it to the shared TencentApi
 * instance, keeping the callback in listener2 so onActivityResult can pass the returning activity
 * result to it. Upload and info methods instead build form maps holding the token and open id read
 * from TencentPrefs, and send them through HttpRequestManager, either blocking or async. The
 * user-info and album fetches answer from the TencentPrefs cache first and go to the network only
 * when that cache is expired.
 */
package com.renvozo.libmtsns.Tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AlbumInfo;
import unnamed.BasePlatform;
import unnamed.ClassUtils;
import unnamed.HttpRequestManager;
import unnamed.HttpLog;
import unnamed.PlatformError;
import unnamed.PlatformListener;
import unnamed.QQShareHelper;
import unnamed.RequestParams2;
import unnamed.TencentActionListener;
import unnamed.TencentAlbumCallback;
import unnamed.TencentApi;
import unnamed.TencentBaseCallback;
import unnamed.TencentFriendListCallback;
import unnamed.TencentLoginCallback;
import unnamed.TencentLoginListener;
import unnamed.TencentPrefs;
import unnamed.TencentLogoutCallback;
import unnamed.TencentRequestListener;
import unnamed.TencentResources;
import unnamed.TencentResult;
import unnamed.TencentShareCallback;
import unnamed.TencentTokenCallback;
import unnamed.TencentUserInfoCallback;
import unnamed.TencentUserInfoCallback2;
import unnamed.TencentVipCallback;
import unnamed.TencentVipInfoCallback;
import unnamed.UserInfo;

/**
 * Tencent QQ access
 */
public class PlatformTencent extends BasePlatform {
	/**
	 * Obtained lazily: most share paths call TencentApi.getInstance only when this is still null,
	 * while needsLogin and onRetry fetch it again on each call.
	 */
	private TencentApi tencentApi;
	/**
	 * Holds the callback of the most recent SDK call; every share or login overwrites it, so
	 * onActivityResult delivers a result only to whichever call was started last.
	 */
	private TencentBaseCallback listener2;

	public PlatformTencent(Activity activity) {
		super(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the raw activity result together with the last stored listener2, so the
		// callback registered by the latest login or share receives it.
		TencentApi.handleActivityResult(requestCode, resultCode, data, listener2);
	}

	@Override
	public boolean needsLogin() {
		// Stays false when the activity is not valid or no TencentApi instance is returned;
		// otherwise the result comes from TencentPrefs.ensureSession.
		boolean result = false;
		if (isActivityValid()) {
			tencentApi = TencentApi.getInstance(getPlatformConfig().getAppKey(), getActivity());
			if (tencentApi != null) {
				// exist, session is valid
				result = (TencentPrefs.ensureSession(getActivity(), tencentApi));
			}
		}
		return result;
	}

	@Override
	protected void onRetry(Retry retry) {
		if (isActivityValid()) {
			tencentApi = TencentApi.getInstance(getPlatformConfig().getAppKey(), getActivity());
			// The login listener receives this platform and the retry object, and it is also
			// stored in listener2 so the result of the login activity reaches it through
			// onActivityResult.
			listener2 = new TencentLoginListener(this, retry);
			/** Should add all necessary scopes when login */
			tencentApi.login(getActivity(),
					"get_simple_userinfo,list_album,upload_pic,add_pic_t,set_user_face,get_info",
					listener2);
		}
	}

	@Override
	public void onCancel(int requestId) {
		// These ids match the getType values of UploadPicParams (1002) and AddPicParams (1003).
		// 65536 cancels "ALL" requests, and any other id does nothing.
		switch (requestId) {
		case 1002:
			HttpRequestManager.getInstance().cancelRequests("https://graph.qq.com/photo/upload_pic");
			break;
		case 1003:
			HttpRequestManager.getInstance().cancelRequests("https://graph.qq.com/t/add_pic_t");
			break;
		case 65536:
			HttpRequestManager.getInstance().cancelRequests("ALL");
			break;
		}
	}

	@Override
	protected void onAction(Request2 request) {
		// When the activity is not valid nothing runs and no result is sent. A request whose class
		// matches none of these branches is dropped the same way, with no result.
		if (isActivityValid()) {
			if (request instanceof LocalImageParams) {
				shareLocalImage((LocalImageParams) request);
			} else if (request instanceof WebPageParams) {
				sharePage((WebPageParams) request);
			} else if (request instanceof UploadPicParams) {
				uploadPictures((UploadPicParams) request);
			} else if (request instanceof AddPicParams) {
				addPicture((AddPicParams) request);
			} else if (request instanceof ImageUriParams) {
				shareImageUri((ImageUriParams) request);
			} else if (request instanceof UserInfoParams) {
				fetchUserInfo((UserInfoParams) request);
			} else if (request instanceof WeiboUserInfoParams) {
				fetchWeiboInfo((WeiboUserInfoParams) request);
			} else if (request instanceof AlbumListParams) {
				fetchAlbumList((AlbumListParams) request);
			} else if (request instanceof MultiImageParams) {
				shareMultiImage((MultiImageParams) request);
			} else if (request instanceof AppShareParams) {
				shareImage((AppShareParams) request);
			} else if (request instanceof VipInfoParams) {
				fetchVipInfo((VipInfoParams) request);
			} else if (request instanceof VideoParams) {
				shareVideo((VideoParams) request);
			}
		}
	}

	/**
	 * Share a web page to QQ
	 */
	private void sharePage(WebPageParams params) {
		// Only null is rejected here, not an empty string. This check runs before the QQ version
		// check, so bad input is reported even when QQ is missing.
		if (params.targetUrl == null) {
			sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), -1004),
					params.listener, params.shareType);
			return;
		}
		//版本判断
		if (!isQQVersionSupported(getActivity())) {
			// A caller-supplied message is kept; the default is filled in only when it is empty.
			// With showToast true the user sees a toast and the listener gets no result at all;
			// otherwise the listener receives a -1006 error carrying that message.
			if (TextUtils.isEmpty(params.errorMessage)) {
				params.errorMessage = getActivity().getString(TencentResources.StringIds.share_uninstalled_qq);
			}
			if (params.showToast) {
				Toast.makeText(getActivity(), params.errorMessage, Toast.LENGTH_SHORT).show();
			} else {
				sendResultTo(params.getType(), new PlatformError(-1006, params.errorMessage), params.listener, params.shareType);
			}
			return;
		}
		// Needed here because a share can run without needsLogin or onRetry having set the
		// instance first.
		if (tencentApi == null) {
			tencentApi = TencentApi.getInstance(getPlatformConfig().getAppKey(), getActivity());
		}
		Bundle params2 = new Bundle();
		
		// The mapping is crossed: shareType 1 sends cflag 2, and shareType 2 leaves for
		// sharePageAsNews, so the cflag 1 put below is never sent. Any other value shares with no
		// cflag key.
		if (params.shareType == 1) {
			params2.putInt("cflag", 2);
		} else if (params.shareType == 2) {
			params2.putInt("cflag", 1);
			// shareType 2 is sent as a request instead
			sharePageAsNews(params);
			return;
		}

		
		// req_type 1 with a targetUrl is the link form passed to shareToQQ; optional fields are
		// added only when non-empty, so absent keys are not sent as blanks.
		params2.putInt("req_type", 1);
		params2.putString("targetUrl", params.targetUrl);
		if (!TextUtils.isEmpty(params.headline)) {
			params2.putString("title", params.headline);
		}
		if (!TextUtils.isEmpty(params.title)) {
			// The params' title field is what goes out under the imageUrl key; sharePageAsNews
			// also uses it as its single image entry.
			params2.putString("imageUrl", params.title);
		}
		if (!TextUtils.isEmpty(params.summary)) {
			params2.putString("summary", params.summary);
		}
		if (!TextUtils.isEmpty(params.appName)) {
			params2.putString("appName", params.appName);
		}
		// Stored in listener2 before the call so the result arriving through onActivityResult
		// reaches this share's listener.
		listener2 = new TencentActionListener(this, params);
		tencentApi.shareToQQ(getActivity(), params2, listener2);

	}
	
	private void sharePageAsNews(WebPageParams params) {
		Bundle params2 = new Bundle();
		params2.putInt("req_type", 3);
		// The URL is appended straight after the headline with no separator: headline "Read " and
		// targetUrl "u" give "Read u"; a null headline gives just "u".
		params2.putString("summary", (params.headline == null ? "" : params.headline) + params.targetUrl);
		
		ArrayList<String> imagePaths = new ArrayList<String>();
		// A one-element list is always built, even when title is null.
		imagePaths.add(params.title);
		params2.putStringArrayList("imageUrl", imagePaths);
		listener2 = new TencentUserInfoCallback2(this, params);
		tencentApi.sendRequest(getActivity(), params2, listener2);
	}
	
	/**
	 * share a image to qq
	 * @param params
	 */
	private void shareImage(AppShareParams params) {
		//版本判断
		if (!isQQVersionSupported(getActivity())) {
			// Same fallback as sharePage: a default message only if none was given, then either a
			// toast with no listener result, or a -1006 result.
			if (TextUtils.isEmpty(params.errorMessage)) {
				params.errorMessage = getActivity().getString(TencentResources.StringIds.share_uninstalled_qq);
			}
			if (params.showToast) {
				Toast.makeText(getActivity(), params.errorMessage, Toast.LENGTH_SHORT).show();
			} else {
				sendResultTo(params.getType(), new PlatformError(-1006, params.errorMessage), params.listener);
			}
			return;
		}
		if (tencentApi == null) {
			tencentApi = TencentApi.getInstance(getPlatformConfig().getAppKey(), getActivity());
		}
		
		// The -1001 result is sent once the version check passes and before the Bundle is built,
		// including when shareType 2 later diverts to shareImageAsNews.
		sendResultTo(params.getType(), new PlatformError(-1001, ""), params.listener, params.shareType);
		
		Bundle params2 = new Bundle();
		// req_type 5 with imageLocalUrl, where the title field carries the local image path.
		params2.putInt("req_type", 5);
		params2.putString("imageLocalUrl", params.title);
		// Same crossed cflag mapping as sharePage: shareType 1 sends cflag 2, shareType 2 leaves
		// for shareImageAsNews, and other values send no cflag.
		if (params.shareType == 1) {
			params2.putInt("cflag", 2);
		} else if (params.shareType == 2) {
			params2.putInt("cflag", 1);
			
			shareImageAsNews(params);
			return;
		}
		
		if (!TextUtils.isEmpty(params.appName)) {
			params2.putString("appName", params.appName);
		}
		listener2 = new TencentAlbumCallback(this, params);
		tencentApi.shareToQQ(getActivity(), params2, listener2);
		
	}
	
	private void shareImageAsNews(AppShareParams params) {
		Bundle params2 = new Bundle();
		params2.putInt("req_type", 3);
		// The summary is passed as is, so a null summary is stored as a null entry in the Bundle.
		params2.putString("summary", params.summary);
		
		ArrayList<String> imagePaths = new ArrayList<String>();
		// The title field becomes the only image entry of the list.
		imagePaths.add(params.title);
		params2.putStringArrayList("imageUrl", imagePaths);
		listener2 = new TencentShareCallback(this, params);
		tencentApi.sendRequest(getActivity(), params2, listener2);
	}

	/**
	 * Share multiple images
	 */
	private void shareMultiImage(MultiImageParams params) {
		// All three conditions must hold; if any fails, the -1004 error is sent without the
		// version check ever running.
		if (params.imageUrls != null && params.imageUrls.size() > 0 && !TextUtils.isEmpty(params.targetUrl)) {
			//版本判断
			if (!isQQVersionSupported(getActivity())) {
				if (TextUtils.isEmpty(params.errorMessage)) {
					params.errorMessage = getActivity().getString(TencentResources.StringIds.share_uninstalled_qq);
				}
				if (params.showToast) {
					Toast.makeText(getActivity(), params.errorMessage, Toast.LENGTH_SHORT).show();
				} else {
					sendResultTo(params.getType(), new PlatformError(-1006, params.errorMessage), params.listener);
				}
				return;
			}
			if (tencentApi == null) {
				tencentApi = TencentApi.getInstance(getPlatformConfig().getAppKey(), getActivity());
			}
			// Reported after the version check and before the Qzone call is made.
			sendResultTo(params.getType(), new PlatformError(-1001, ""), params.listener);
			
			Bundle params2 = new Bundle();
			params2.putInt("req_type", 1);
			// Fixed at 1 here, since this path has no shareType field.
			params2.putInt("cflag", 1);
			
			// an empty title is replaced by a single space
			String title = params.shareTitle;
			params2.putString("title", TextUtils.isEmpty(title) ? " " : title);
			
			if (!TextUtils.isEmpty(params.summary)) {
				params2.putString("summary", params.summary);
			}
			
			params2.putString("targetUrl", params.targetUrl);
			// The caller's list is put into the Bundle directly.
			params2.putStringArrayList("imageUrl", params.imageUrls);
			
			listener2 = new TencentLogoutCallback(this, params);
			// The only share that goes through shareToQzone rather than shareToQQ or sendRequest.
			tencentApi.shareToQzone(getActivity(), params2, listener2);
		} else {
			/** params invalid */
			sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), -1004), params.listener);
		}
			
	}
	
	/**
	 * Share video to Tencent's friend
	 * @param params
	 */
	private void shareVideo(VideoParams params) {
		//版本判断
		if (!isQQVersionSupported(getActivity())) {
			// The version check comes before the videoPath check, so a missing or old QQ is
			// reported even when no path is given.
			if (TextUtils.isEmpty(params.errorMessage)) {
				params.errorMessage = getActivity().getString(TencentResources.StringIds.share_uninstalled_qq);
			}
			if (params.showToast) {
				Toast.makeText(getActivity(), params.errorMessage, Toast.LENGTH_SHORT).show();
			} else {
				sendResultTo(params.getType(), new PlatformError(-1006, params.errorMessage), params.listener);
			}
			return;
		}
		if (TextUtils.isEmpty(params.videoPath)) {
			sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), -1004),
					params.listener);
			return;
		}
		if (tencentApi == null) {
			tencentApi = TencentApi.getInstance(getPlatformConfig().getAppKey(), getActivity());
		}

		// Passes shareType, 2 by default, along with the -1001 result; shareVideo puts no cflag
		// into the Bundle.
		sendResultTo(params.getType(), new PlatformError(-1001, ""), params.listener, params.shareType);
		Bundle params2 = new Bundle();
		// req_type 4 with summary and videoPath is sent through sendRequest, not shareToQQ.
		params2.putInt("req_type", 4);// 视频分享
		params2.putString("summary", params.summary);
		params2.putString("videoPath", params.videoPath);
		listener2 = new TencentVipCallback(this, params);

		tencentApi.sendRequest(getActivity(), params2, listener2);	
	}
	
	/**
	 * Share local image to qq package
	 * 
	 * @param params
	 */
	private void shareLocalImage(LocalImageParams params) {
		// For this request the title field holds the path of the local image file.
		if (TextUtils.isEmpty(params.title)) {
			/** empty is not supported */
			sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), -1004),
					params.listener);
			return;
		}
		/** Not install */
		if (ClassUtils.getInstallState(getActivity(), "com.tencent.mobileqq") != 1) {
			if (TextUtils.isEmpty(params.errorMessage)) {
				params.errorMessage = getActivity().getString(TencentResources.StringIds.share_uninstalled_qq);
			}
			if (params.showToast) {
				Toast.makeText(getActivity(), params.errorMessage, Toast.LENGTH_SHORT).show();
			} else {
				sendResultTo(params.getType(), new PlatformError(-1006, params.errorMessage), params.listener);
			}
			return;
		}

		/** Check validity */
		File file = new File(params.title);
		// A path that does not exist on disk is reported with the same -1004 code as an empty
		// path.
		if (!file.exists()) {
			sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), -1004),
					params.listener);
			return;
		}

		// The -1001 result goes out before the intent starts; if startActivity throws, the
		// exception is only printed and the listener gets nothing further.
		sendResultTo(params.getType(), new PlatformError(-1001, ""), params.listener);
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.setPackage("com.tencent.mobileqq");
			// Uri.fromFile gives a file-scheme URI of the image, sent as EXTRA_STREAM to the QQ
			// package alone.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upload pictures to QZone's album
	 * 
	 * @param params
	 */
	private void uploadPictures(UploadPicParams params) {
		// Accepts the request when either the single title path or the picPaths list has content;
		// only when both are empty does it send -1004.
		if (!TextUtils.isEmpty(params.title) || (params.picPaths != null && params.picPaths.size() > 0)) {
			List<String> paths = new ArrayList<String>();
			if (!TextUtils.isEmpty(params.title)) {
				// The title path is put first and picPaths after it: title "a" with picPaths [b,
				// c] gives [a, b, c].
				paths.add(params.title);
			}
			if (params.picPaths != null && params.picPaths.size() > 0) {
				paths.addAll(params.picPaths);
			}

			int size = paths.size();
			ArrayList<RequestParams2> requestList = new ArrayList<RequestParams2>();
			for (int i = 0; i < size; i++) {
				int index = i;
				// Only the read position changes; i still counts up, so with [a, b, c] and
				// reverse, a at i = 2 is read last.
				if (params.reverse) {
					// "reverse" such as [3,2,1]
					index = size - i - 1;
				}
				File file = new File(paths.get(index));
				// Paths whose file does not exist are skipped silently; if none exist the list is
				// empty and performRequests reports -1004.
				if (file.exists()) {
					HashMap<String, Object> bodys = new HashMap<String, Object>();
					bodys.put("picture", file);
					/** auth params */
					bodys.put("access_token", TencentPrefs.readToken(getActivity()));
					bodys.put("oauth_consumer_key", getPlatformConfig().getAppKey());
					bodys.put("openid", TencentPrefs.readOpenId(getActivity()));

					/** extra params */
					bodys.put("photodesc", params.photoDesc);
					bodys.put("albumid", params.albumId);
					bodys.put("mobile", "1");
					bodys.put("x", params.x);
					bodys.put("y", params.y);

					/** Batch upload support */
					bodys.put("successnum", i + "");
					bodys.put("picnum", size + "");
					bodys.put("title", params.photoTitle);

					requestList.add(new RequestParams2("https://graph.qq.com/photo/upload_pic", bodys));
				}
			}
			// All request configs for the batch go in one call with a single callback and the
			// UploadPicParams id 1002.
			performRequests(params.getType(), params.listener, params.async, requestList.toArray(new RequestParams2[requestList.size()]));
		} else {
			/** params invalid */
			sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), -1004), params.listener);
			return;
		}
	}

	/**
	 * Add picture to QZone
	 */
	private void addPicture(AddPicParams params) {
		// Both the title path and content must be non-empty, and the file must exist; any failure
		// falls through to the single -1004 result at the end.
		if (!TextUtils.isEmpty(params.title) && !TextUtils.isEmpty(params.content)) {
			File file = new File(params.title);
			if (file.exists()) {
				HashMap<String, Object> bodys = new HashMap<String, Object>();
				bodys.put("pic", new File(params.title));
				bodys.put("content", params.content);
				bodys.put("access_token", TencentPrefs.readToken(getActivity()));
				bodys.put("oauth_consumer_key", getPlatformConfig().getAppKey());
				bodys.put("openid", TencentPrefs.readOpenId(getActivity()));

				/** Extra params */
				bodys.put("latitude", params.latitude);
				bodys.put("longitude", params.longitude);

				// One request to the add_pic_t endpoint, which onCancel can cancel by request id
				// 1003.
				RequestParams2 config = new RequestParams2("https://graph.qq.com/t/add_pic_t", bodys);
				performRequests(params.getType(), params.listener, params.async, config);
				return;
			}
		}
		/** params invalid */
		sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), -1004), params.listener);
	}

	private void performRequests(int requestId, PlatformListener listener, boolean async,
			RequestParams2... requestList) {
		// An empty array yields -1004. Otherwise -1001 is sent first, then every config goes out
		// with one TencentTokenCallback that keeps the request id and caller listener for the
		// results.
		if (requestList.length > 0) {
			sendResultTo(requestId, new PlatformError(-1001, ""), listener);
			TencentTokenCallback listener2 = new TencentTokenCallback(this, requestId, listener);
			// async picks sendRequestsAsync; otherwise sendRequests is used.
			if (async) {
				HttpRequestManager.getInstance().sendRequestsAsync(listener2, requestList);
			} else {
				HttpRequestManager.getInstance().sendRequests(listener2, requestList);
			}
		} else {
			sendResultTo(requestId, PlatformError.fromCode(getActivity(), -1004), listener);
		}
	}

	/**
	 * Fetch Weibo's user info
	 */

	private void fetchWeiboInfo(WeiboUserInfoParams params) {
		// A cached result is sent at once with code 0; if checkCache is false the method stops
		// there, otherwise it goes on to the expiry check.
		TencentResult result = TencentPrefs.readWeiboUserInfo(getActivity());
		if (result != null) {
			sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), 0), params.listener, result);
			if (!params.checkCache) {
				HttpLog.logInfo("You choose no check data lately");
				return;
			}
		}

		// The config must be a PlatformTencentConfig or this cast throws. When the cache is not
		// yet expired under getUserInterval, nothing more is sent, so a caller with no cached data
		// may get no result.
		if (!TencentPrefs.isWeiboUserInfoExpired(getActivity(),
				((PlatformTencentConfig) getPlatformConfig()).getUserInterval())) {
			HttpLog.logInfo("No need to update Weibo UserInfo");
			return;
		}

		// The form carries only the three auth fields read from TencentPrefs and the config.
		HashMap<String, Object> bodys = new HashMap<String, Object>();
		bodys.put("access_token", TencentPrefs.readToken(getActivity()));
		bodys.put("oauth_consumer_key", getPlatformConfig().getAppKey());
		bodys.put("openid", TencentPrefs.readOpenId(getActivity()));
		RequestParams2 param2 = new RequestParams2("https://graph.qq.com/user/get_info", bodys);
		
		// -1001 goes out only once a network request is about to be made.
		sendResultTo(params.getType(), new PlatformError(-1001, ""), params.listener);
		/** Weibo user info callback */
		TencentUserInfoCallback listener2 = new TencentUserInfoCallback(this, params);

		if (params.async) {
			HttpRequestManager.getInstance().sendRequestsAsync(listener2, param2);
		} else {
			HttpRequestManager.getInstance().sendRequests(listener2, param2);
		}
	}
	
	/**
	 * 获取QQ等级
	 * @param params
	 */
	private void fetchVipInfo(VipInfoParams params) {
		HashMap<String, Object> bodys = new HashMap<String, Object>();
		bodys.put("access_token", TencentPrefs.readToken(getActivity()));
		bodys.put("oauth_consumer_key", getPlatformConfig().getAppKey());
		bodys.put("openid", TencentPrefs.readOpenId(getActivity()));
		bodys.put("format", "json");
		RequestParams2 param2 = new RequestParams2("https://graph.qq.com/user/get_vip_info", bodys);
		
		// params may be null here; then no -1001 result is sent and the request goes out async
		// with a callback built on null params.
		if (params != null) {
			sendResultTo(params.getType(), new PlatformError(-1001, ""), params.listener);
		}
		TencentVipInfoCallback listener2 = new TencentVipInfoCallback(this, params);
		// needsRefresh is true by default, so the default path is async; setting it false makes
		// the request blocking.
		if (params == null || params.needsRefresh) {
			HttpRequestManager.getInstance().sendRequestsAsync(listener2, param2);
		} else {
			HttpRequestManager.getInstance().sendRequests(listener2, param2);
		}
	}
	
	/**
	 * Fetch Tencent's user info
	 */
	private void fetchUserInfo(UserInfoParams params) {
		// Cached user info is sent with code 0 before any network work; with checkCache false the
		// method returns right after.
		UserInfo info = TencentPrefs.readUserInfo(getActivity());
		if (info != null) {
			sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), 0), params.listener, info);
			if (!params.checkCache) {
				HttpLog.logInfo("You choose no check data lately");
				return;
			}
		}

		// Uses getUserInterval, the same interval as the Weibo info fetch; a fresh cache ends the
		// call with only the log line.
		if (!TencentPrefs.isUserInfoExpired(getActivity(), ((PlatformTencentConfig) getPlatformConfig()).getUserInterval())) {
			HttpLog.logInfo("No need to update UserInfo");
			return;
		}

		HashMap<String, Object> bodys = new HashMap<String, Object>();
		bodys.put("access_token", TencentPrefs.readToken(getActivity()));
		bodys.put("oauth_consumer_key", getPlatformConfig().getAppKey());
		bodys.put("openid", TencentPrefs.readOpenId(getActivity()));
		RequestParams2 param2 = new RequestParams2("https://graph.qq.com/user/get_user_info", bodys);
		
		// -1001 marks the start of the network fetch, after any cached result already sent.
		sendResultTo(params.getType(), new PlatformError(-1001, ""), params.listener);

		TencentLoginCallback listener2 = new TencentLoginCallback(this, params);

		if (params.async) {
			HttpRequestManager.getInstance().sendRequestsAsync(listener2, param2);
		} else {
			HttpRequestManager.getInstance().sendRequests(listener2, param2);
		}

	}

	private void fetchAlbumList(AlbumListParams params) {
		// forceRefresh skips both the cache read and the expiry check and goes straight to the
		// network request.
		if (!params.forceRefresh) {
			// check cache first
			List<AlbumInfo> album = TencentPrefs.readAlbumInfo(getActivity());
			if (album != null) {
				sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), 0), params.listener, album);
				if (!params.checkCache) {
					HttpLog.logInfo("You choose no check data lately");
					return;
				}
			}

			// Album expiry uses getAlbumInterval rather than the user interval; an unexpired cache
			// ends the call here.
			if (!TencentPrefs.isAlbumInfoExpired(getActivity(), ((PlatformTencentConfig) getPlatformConfig()).getAlbumInterval())) {
				HttpLog.logInfo("No need to update AlbumInfo");
				return;
			}
		}

		HashMap<String, Object> bodys = new HashMap<String, Object>();
		bodys.put("access_token", TencentPrefs.readToken(getActivity()));
		bodys.put("oauth_consumer_key", getPlatformConfig().getAppKey());
		bodys.put("openid", TencentPrefs.readOpenId(getActivity()));
		RequestParams2 param2 = new RequestParams2("https://graph.qq.com/photo/list_album", bodys);
		// -1001 is sent just before the request, after any cached album list.
		sendResultTo(params.getType(), new PlatformError(-1001, ""), params.listener);

		TencentFriendListCallback listener2 = new TencentFriendListCallback(this, params);
		if (params.includePrivate) {
			HttpRequestManager.getInstance().sendRequestsAsync(listener2, param2);
		} else {
			HttpRequestManager.getInstance().sendRequests(listener2, param2);
		}

	}

	private void shareImageUri(ImageUriParams params) {
		// A null URI is the only input check; this path runs no QQ install or version check.
		if (params.uri == null) {
			sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), -1004), params.listener);
			return;
		}
		if (tencentApi == null) {
			tencentApi = TencentApi.getInstance(getPlatformConfig().getAppKey(), getActivity());
		}
		// The helper wraps the underlying SDK object from tencentApi; the fade_out animation id
		// and listener2 go with the share.
		QQShareHelper qqHelper = new QQShareHelper(tencentApi.getTencent());  
        listener2 = new TencentRequestListener(this, params);    
		qqHelper.shareUri(getActivity(), params.uri, listener2, android.R.anim.fade_out);
	}

	/**
	 * Maps a Tencent error code to a PlatformError
	 */
	@Override
	public PlatformError getErrorResult(int errorCode) {
		// Starts as the unknown-error string, which any code not listed below keeps.
		int resId = TencentResources.StringIds.share_error_unknow;
		switch (errorCode) {
		case -1:
		case 1002:
		case 100013:
		case 100014:
		case 100015:
		case 100016:
		case 100030:
		case -21:
		case -22:
		case -23:
		case -64:
			// These codes return a -1002 error directly and skip the message lookup, so the
			// original code is not kept in the result.
			return PlatformError.fromCode(getActivity(), -1002);
		case 1:
			resId = TencentResources.StringIds.tencent_error_20;
			break;
		case 2:
			resId = TencentResources.StringIds.tencent_error_21;
			break;
		case 3:
			resId = TencentResources.StringIds.tencent_error_22;
			break;
		case 4:
			resId = TencentResources.StringIds.tencent_error_23;
			break;
		case 5:
			resId = TencentResources.StringIds.tencent_error_24;
			break;
		case 6:
			resId = TencentResources.StringIds.tencent_error_25;
			break;
		case 7:
			resId = TencentResources.StringIds.tencent_error_26;
			break;
		case 3801:
			resId = TencentResources.StringIds.tencent_error_19;
			break;
		case 100000:
		case 100001:
		case 100002:
		case 100003:
		case 100004:
		case 100005:
		case 100006:
		case 100007:
		case 100008:
		case 100009:
			// The whole block 100000 to 100009 shares one message string.
			resId = TencentResources.StringIds.tencent_error_1;
			break;
		case 100010:
			resId = TencentResources.StringIds.tencent_error_2;
			break;
		case 100011:
			resId = TencentResources.StringIds.tencent_error_3;
			break;
		case 100012:
			resId = TencentResources.StringIds.tencent_error_4;
			break;
		case 100017:
			resId = TencentResources.StringIds.tencent_error_5;
			break;
		case 100018:
			resId = TencentResources.StringIds.tencent_error_6;
			break;
		case 100019:
			resId = TencentResources.StringIds.tencent_error_7;
			break;
		case 100020:
			resId = TencentResources.StringIds.tencent_error_8;
			break;
		case 100021:
			resId = TencentResources.StringIds.tencent_error_9;
			break;
		case 100022:
			resId = TencentResources.StringIds.tencent_error_10;
			break;
		case 100023:
			resId = TencentResources.StringIds.tencent_error_11;
			break;
		case 100024:
			resId = TencentResources.StringIds.tencent_error_12;
			break;
		case 100025:
			resId = TencentResources.StringIds.tencent_error_13;
			break;
		case 100026:
			resId = TencentResources.StringIds.tencent_error_14;
			break;
		case 100027:
			resId = TencentResources.StringIds.tencent_error_15;
			break;
		case 100028:
			resId = TencentResources.StringIds.tencent_error_16;
			break;
		case 100029:
			resId = TencentResources.StringIds.tencent_error_17;
			break;
		case 100031:
			resId = TencentResources.StringIds.tencent_error_18;
			break;
		}
		// Example: code 100005 gets tencent_error_1 as is, while code 42 keeps the unknown string
		// and gets "(42)" appended.
		String errMsg = getActivity().getString(resId);
		//未知错误增加错误码信息
		if (resId == TencentResources.StringIds.share_error_unknow) {
			errMsg = errMsg + "(" + errorCode +")";
		}
		// The caller's original code is kept in the returned error, not a translated one.
		return new PlatformError(errorCode, errMsg);
	}
	
	/**
	 * QQ版本支持判断
	 * @param context
	 * @return true : >= 4.6.0  false :<4.6.0
	 */
	public static boolean isQQVersionSupported(Context context) {
		// Stays false unless a version of at least 4.6 is parsed: "4.6.1" gives true, "5.0" true,
		// "4.5" false.
		boolean isSupported = false;
		PackageInfo info = null;
		try {
			// A NameNotFoundException leaves info null, so an uninstalled QQ counts as not
			// supported.
			info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info != null) {
			String version = info.versionName;
			try {
				HttpLog.logDebug("MobileQQ verson" + version);
				// The major and minor parts come from a split on dots; a name like "8" with no
				// minor part throws, is caught below, and yields false.
				String[] versions = version.split("\\.");
				int majorVersion = Integer.parseInt(versions[0]);
				int minorVersion = Integer.parseInt(versions[1]);
				// Version 4.6 or above; any major above 4 passes whatever its minor part.
				if (majorVersion > 4 || (majorVersion == 4 && minorVersion >= 6)) {
					isSupported = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSupported;
	}

	/* WebPage share to qq */
	public static class WebPageParams extends Request2 {
		public String targetUrl;// Required
		public String headline;// optional
		public String summary;// optional
		public String appName;// optional

		/** Only get invoked when package QQ was not installed */
		public String errorMessage;
		public boolean showToast = true;
		/**
		 * With the default 1, sharePage sends cflag 2; a value of 2 diverts to sharePageAsNews.
		 */
		public int shareType = 1;

		public WebPageParams() {
			// Clears the inherited needAuth flag for this request type.
			needAuth = false;
		}

		@Override
		public int getType() {
			// This id comes back in every sendResultTo call for page shares.
			return 1009;
		}
	}

	/* Navite local image share to qq */
	public static class LocalImageParams extends Request2 {
		public String errorMessage;
		public boolean showToast = true;
		
		/**
		 * The image path is read from the inherited title field; this class adds only error
		 * display options.
		 */
		public LocalImageParams() {
			needAuth = false;
		}

		@Override
		protected int getType() {
			return 1004;
		}
	}

	/* upload pictures to a qzone album */
	public static class UploadPicParams extends Request2 {
		public String photoDesc;
		public String photoTitle;
		public String albumId;
		public String x;
		public String y;

		/**
		 * Appended after the title path, if any, before optional reversal.
		 */
		public ArrayList<String> picPaths;
		/**
		 * Chooses between sendRequestsAsync and sendRequests in performRequests.
		 */
		public boolean async = false;
		/**
		 * Reverses the upload order of the combined title-plus-picPaths list.
		 */
		public boolean reverse = false;
		@Override
		protected int getType() {
			return 1002;
		}
	}

	/* add a picture to qzone */
	public static class AddPicParams extends Request2 {
		public String latitude;
		public String longitude;

		/**
		 * Chooses sendRequestsAsync over sendRequests in performRequests.
		 */
		public boolean async = false;

		@Override
		protected int getType() {
			return 1003;
		}
	}
	
	/** Share image to QQ */
	public static class AppShareParams extends Request2 {
		public String summary;
		public String appName;
		/**
		 * With the default 1 the share sends cflag 2; with 2 it diverts to shareImageAsNews.
		 */
		public int shareType = 1;
		public String errorMessage;
		public boolean showToast = true;
		
		public AppShareParams() {
			needAuth = false;
		}
		
		@Override
		public int getType() {
			return 1010;
		}
	}

	/** Share image to QQ */
	public static class ImageUriParams extends Request2 {

		/**
		 * Must be non-null, or shareImageUri sends -1004.
		 */
		public Uri uri;

		@Override
		public int getType() {
			return 1001;
		}
	}

	/**
	 * Multi image share to qq
	 * provide image url to construct multi images feature
	 */
	public static class MultiImageParams extends Request2 {
		
		/**
		 * Must be non-empty together with targetUrl, or shareMultiImage sends -1004.
		 */
		public ArrayList<String> imageUrls;
		public String targetUrl;
		public String shareTitle;
		public String summary;
		
		public String errorMessage;
		public boolean showToast = true;
		
		public MultiImageParams() {
			needAuth = false;
		}
		
		@Override
		public int getType() {
			return 1008;
		}
	}
	
	/** Share video to QQ */
	public static class VideoParams extends Request2 {

		public String videoPath;
		public String summary;
		public String errorMessage;
		/**
		 * Passed only to sendResultTo; shareVideo sends no cflag for it.
		 */
		public int shareType = 2;
		public boolean showToast = true;
		public VideoParams() {
			needAuth = false;
		}
		@Override
		public int getType() {
			return 1012;
		}
	}
	
	public static class VipInfoParams extends Request2 {
		/**
		 * true by default, which sends the VIP request async.
		 */
		public boolean needsRefresh = true;
		@Override
		public int getType() {
			return 1011;
		}
	}

	/* Fetch Weibo's user info */
	public static class WeiboUserInfoParams extends Request2 {
		public boolean async = false;
		/**
		 * When false, a cached result ends the call without any expiry check or refresh.
		 */
		public boolean checkCache = true;

		@Override
		public int getType() {
			return 1006;
		}
	}
	

	/* Fetch user info */
	public static class UserInfoParams extends Request2 {
		public boolean async = false;
		public boolean forceRefresh = false;
		/**
		 * When false, cached user info is returned without checking expiry.
		 */
		public boolean checkCache = true;

		@Override
		public int getType() {
			return 1005;
		}
	}

	/* Fetch user album info */
	public static class AlbumListParams extends Request2 {
		// true: request asynchronously
		public boolean includePrivate = false;
		/**
		 * When false, a cached album list ends the call with no expiry check.
		 */
		public boolean checkCache = true;
		/**
		 * When true, the cache is bypassed and the album list is always fetched.
		 */
		public boolean forceRefresh = false;
		
		@Override
		public int getType() {
			return 1007;
		}
	}
}
