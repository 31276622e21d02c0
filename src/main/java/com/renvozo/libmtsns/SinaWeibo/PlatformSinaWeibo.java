/*
 * Connects an app to Sina Weibo: typed request objects arrive through onAction, are checked and
 * routed to WeiboApi calls or batched HttpRequestManager uploads, and each call is paired with a
 * callback object that is given this platform and the original request. Handlers that reach the
 * network first send the listener a -1001 result with an empty message, then issue the call; a
 * failed check sends -1004 instead. Access tokens and the cached user come from WeiboTokenStore.
 * Login runs through an SsoHandler built in onRetry, which must exist before onActivityResult can
 * forward anything. Pending requests are cancelled by request code, and API error codes are turned
 * into localized PlatformError messages.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccessToken;
import unnamed.BasePlatform;
import unnamed.FollowedByCallback;
import unnamed.HttpRequestManager;
import unnamed.HttpLog;
import unnamed.IdResultCallback;
import unnamed.LogoutCallback;
import unnamed.NicknameListCallback;
import unnamed.PlatformError;
import unnamed.RequestParams2;
import unnamed.SdkResources.StringIds;
import unnamed.SsoHandler;
import unnamed.StatusIdCallback;
import unnamed.StatusUpdateCallback;
import unnamed.UploadPicsCallback;
import unnamed.UserInfoCallback;
import unnamed.WeiboApi;
import unnamed.WeiboAuth;
import unnamed.WeiboAuthCallback;
import unnamed.WeiboTokenStore;
import unnamed.WeiboUser;

/**
 * The numeric request codes used here (2001 to 2006, plus 65536 and 65538) tie the request
 * classes' getType values to onCancel and to the results sent to listeners.
 */
public class PlatformSinaWeibo extends BasePlatform {
    /**
     * Stays null until onRetry runs with a valid activity, and each retry replaces it;
     * onActivityResult forwards results only while it is set.
     */
    private SsoHandler ssoHandler;
    /**
     * Built once, on the first getWeiboAuth call, and reused after that, so later changes to the
     * platform config's key, redirect URL or scope are never read again.
     */
    private WeiboAuth mWeiboAuth;

    public PlatformSinaWeibo(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        HttpLog.log("requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data + " mSsoHandler:" + ssoHandler);

        // With no handler, as before any retry, the activity result is only logged and then
        // dropped.
        if (null != ssoHandler) {
            ssoHandler
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRetry(Retry retry) {
        if (isActivityValid()) {
            // The CookieSyncManager instance is created before CookieManager is used, as older
            // Android releases require; clearing every cookie stops a web-based login from picking
            // up an earlier session.
            CookieSyncManager.createInstance(getActivity());
            CookieManager.getInstance().removeAllCookie();

            /**
             * 创建授权认证信息
             */
            ssoHandler = new SsoHandler(getActivity(), getWeiboAuth());
            // The callback gets both this platform and the retry, so a finished authorization can
            // be tied back to the action that needed it.
            ssoHandler.setAuthListener(new WeiboAuthCallback(this,
                    retry));
        }
    }

    private WeiboAuth getWeiboAuth() {
        if (mWeiboAuth == null) {

            // The cast assumes the registered config is a PlatformSinaWeiboConfig; any other
            // config type throws ClassCastException here.
            PlatformSinaWeiboConfig sinaConfig = (PlatformSinaWeiboConfig) getPlatformConfig();
            String scope = sinaConfig.getScope();
            // A null or empty configured scope falls back to the default scope list below.
            if (TextUtils.isEmpty(scope)) {
                // default scope when none is configured
                scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write";
            }
            /**
             * 创建微博实例
             */
            mWeiboAuth = new WeiboAuth(getActivity(),
                    sinaConfig.getAppKey(), sinaConfig.getRedirectUrl(),
                    scope);
        }
        return mWeiboAuth;
    }

    @Override
    public boolean needsLogin() {
        return WeiboTokenStore.hasToken(getActivity());
    }

    @Override
    public void onCancel(int requestCode) {
        // Each request code cancels the requests to its URL. 65536 cancels "ALL", 65538 shares
        // the revoke URL with 2002, and any other code cancels nothing.
        switch (requestCode) {
            // Each case matches the getType value of one request class: 2001 UploadStatus, 2002
            // RevokeAuth, 2003 SearchAtUsers, 2004 ShowUser, 2005 ShowFriendship, 2006 FollowUser.
            case 2001:
                HttpRequestManager.getInstance().cancelRequests(
                        "https://upload.api.weibo.com/2/statuses/upload.json");
                break;
            case 2002:
                HttpRequestManager.getInstance().cancelRequests(
                        "https://api.weibo.com/oauth2/revokeoauth2");
                break;
            case 2003:
                HttpRequestManager.getInstance().cancelRequests(
                        "https://api.weibo.com/2/search/suggestions/at_users.json");
                break;
            case 2004:
                HttpRequestManager.getInstance().cancelRequests(
                        "https://api.weibo.com/2/users/show.json");
                break;
            case 2005:
                HttpRequestManager.getInstance().cancelRequests(
                        "https://api.weibo.com/2/friendships/show.json");
                break;
            case 2006:
                HttpRequestManager.getInstance().cancelRequests(
                        "https://api.weibo.com/2/friendships/create.json");
                break;
            case 65536:
                HttpRequestManager.getInstance().cancelRequests(
                        "ALL");
                break;
            // revokeAuth reports its not-logged-in failure under 65538, not under RevokeAuth's own
            // type 2002.
            case 65538:
                HttpRequestManager.getInstance().cancelRequests(
                        "https://api.weibo.com/oauth2/revokeoauth2");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onAction(Request2 request2) {
        // The request classes below each extend Request2 directly, so the order of these checks
        // does not matter; a request of any other class is ignored without a result.
        if (request2 instanceof UploadStatus) {
            handleUploadStatus((UploadStatus) request2);
        } else if (request2 instanceof ShowFriendship) {
            handleShowFriendship((ShowFriendship) request2);
        } else if (request2 instanceof FollowUser) {
            handleFollowUser((FollowUser) request2);
        } else if (request2 instanceof SearchAtUsers) {
            handleSearchAtUsers((SearchAtUsers) request2);
        } else if (request2 instanceof ShowUser) {
            handleShowUser((ShowUser) request2);
        } else if (request2 instanceof RevokeAuth) {
            this.revokeAuth((RevokeAuth) request2);
        }
    }

    private void handleUploadStatus(final UploadStatus uploadStatus) {
        // The upload goes ahead only when content is non-empty and there is a title or at least
        // one picture path. For example, content "hi" with an empty title and one path goes on;
        // empty content is always rejected with -1004.
        if (!((TextUtils.isEmpty(uploadStatus.title) && (null == uploadStatus.picturePaths || uploadStatus.picturePaths
                        .size() <= 0)) || TextUtils.isEmpty(uploadStatus.content))) {
            // The listener gets the -1001 start result before the file check below, so a missing
            // file produces two results, -1001 and then -1004.
            sendResultTo(uploadStatus.getType(), new PlatformError(
                    -1001, ""),
                    uploadStatus.listener);
		    /*
		     * 动态存在图片，直接本地上传图片并发送动态
		     */
            if (!TextUtils.isEmpty(uploadStatus.title)) {
                // The inherited title field is used as a local file path here; if that file does
                // not exist, no request is made.
                if (!(new File(uploadStatus.title).exists())) {
                    sendResultTo(uploadStatus.getType(),
                            PlatformError
                                    .fromCode(getActivity(),
                                            -1004),
                            uploadStatus.listener);
                } else {
                    uploadStatusWithPic(uploadStatus);
                }
                /*
			    * 动态只有纯图片
			    */
            } else {
                // Reached when title is empty, so picturePaths is known to be non-empty; the
                // pictures go up one by one and no single status call is made here.
                uploadMultiplePics(uploadStatus);
            }
        } else {
	        /*
	         * 错误发送状态，content不能为空，图片和发动同时为空
	         */
            sendResultTo(uploadStatus.getType(),
                    PlatformError.fromCode(getActivity(),
                            -1004),
                    uploadStatus.listener);
        }
    }
    /**
     * Sends the status and its picture in one WeiboApi call using the stored token;
     * IdResultCallback handles the reply.
     */
    private void uploadStatusWithPic(final UploadStatus uploadStatus) {
        String token = WeiboTokenStore.readToken(getActivity());
        WeiboApi.uploadStatus(token, uploadStatus,
                new IdResultCallback(this,
                        uploadStatus));
    }


    private void uploadMultiplePics(final UploadStatus uploadStatus) {
        // The caller's list is copied, so the loop below does not read picturePaths directly.
        List<String> sendPaths = new ArrayList<String>();
        if (null != uploadStatus.picturePaths
                && uploadStatus.picturePaths.size() > 0) {
            sendPaths.addAll(uploadStatus.picturePaths);
        }
        int sendPathCount = sendPaths.size();

        List<RequestParams2> paramList = new ArrayList<RequestParams2>();
        String token = WeiboTokenStore.readToken(getActivity());
        for (int i = 0; i < sendPathCount; i++) {
            File file = new File(sendPaths.get(i));
            // Paths whose files are missing are skipped without any error; with three paths and
            // one missing, two upload_pic requests are built.
            if (file.exists()) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("access_token", token);
                params.put("pic", file);
                RequestParams2 rp = new RequestParams2(
                        "https://api.weibo.com/2/statuses/upload_pic.json", params);
                paramList.add(rp);
            }
        }

        // totalCount counts only the existing files, not the paths supplied, so it may be smaller
        // than picturePaths.size().
        int totalCount = paramList.size();

        ArrayList<String> picIdList = new ArrayList<String>();

        RequestParams2[] requestList = new RequestParams2[paramList.size()];
        paramList.toArray(requestList);
        // The callback gets an empty list for picture ids, the token, the request, totalCount and
        // totalCount + 1; with two existing files it receives 2 and 3. If no file exists, an empty
        // request array is sent.
        UploadPicsCallback requestListener = new UploadPicsCallback(this,
                picIdList, token, uploadStatus, totalCount, totalCount + 1);
        // async defaults to false, so unless the caller sets it the requests go through the
        // synchronous sendRequests path.
        if (uploadStatus.async) {
            HttpRequestManager.getInstance().sendRequestsAsync(requestListener, requestList);
        } else {
            HttpRequestManager.getInstance().sendRequests(requestListener, requestList);
        }
    }

    /**
     * Posts the status text with the stored token to upload_url_text.json; StatusIdCallback
     * receives the reply, and async chooses between the asynchronous and synchronous send, as in
     * uploadMultiplePics.
     */
    public void uploadStatusText(String pic_id, String token,
                                  final UploadStatus uploadStatus) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", token);
        params.put("status", uploadStatus.content);

        // pic_id is added only when it is non-empty, so a null or empty id sends a text-only
        // status.
        if (!TextUtils.isEmpty(pic_id)) {
            params.put("pic_id", pic_id);
        }
        // Coordinates go in only when both are set; a latitude without a longitude adds neither.
        if (uploadStatus.latitude != null && uploadStatus.longitude != null) {
            params.put("lat", uploadStatus.latitude);
            params.put("long", uploadStatus.longitude);
        }
        RequestParams2 requestParams2 = new RequestParams2(
                "https://api.weibo.com/2/statuses/upload_url_text.json", params);

        StatusIdCallback requestListener = new StatusIdCallback(this,
                uploadStatus);

        if (uploadStatus.async) {
            HttpRequestManager.getInstance().sendRequestsAsync(requestListener, requestParams2);
        } else {
            HttpRequestManager.getInstance().sendRequests(requestListener, requestParams2);
        }
    }

    private void handleShowFriendship(final ShowFriendship showFriendship) {
        // An empty userId is rejected with -1004 and the method returns before any start result or
        // network call.
        if (showFriendship == null
                || TextUtils.isEmpty(showFriendship.userId)) {
            sendResultTo(showFriendship.getType(),
                    PlatformError.fromCode(getActivity(),
                            -1004),
                    showFriendship.listener);
            return;
        }

        // The start result is sent first and the friendship lookup comes after it, so the listener
        // always sees -1001 before FollowedByCallback reports anything.
        sendResultTo(showFriendship.getType(), new PlatformError(
                -1001, ""), showFriendship.listener);
        WeiboApi.showFriendship(getActivity(), showFriendship,
                new FollowedByCallback(this,
                        showFriendship));
    }

    private void handleFollowUser(final FollowUser followUser) {
        // Same rule as handleShowFriendship: an empty userId gives -1004 with no request;
        // otherwise -1001 is sent, then createFriendship is called.
        if (followUser == null || TextUtils.isEmpty(followUser.userId)) {
            sendResultTo(followUser.getType(),
                    PlatformError.fromCode(getActivity(),
                            -1004),
                    followUser.listener);
            return;
        }

        sendResultTo(followUser.getType(), new PlatformError(
                -1001, ""), followUser.listener);
        WeiboApi.createFriendship(getActivity(), followUser,
                new StatusUpdateCallback(this,
                        followUser));
    }

    private void handleSearchAtUsers(final SearchAtUsers searchAtUsers) {
        // An empty keyword gives -1004 and no search; otherwise -1001 is sent and the search runs
        // with the stored token.
        if (searchAtUsers == null
                || TextUtils.isEmpty(searchAtUsers.keyword)) {
            sendResultTo(searchAtUsers.getType(),
                    PlatformError.fromCode(getActivity(),
                            -1004),
                    searchAtUsers.listener);
            return;
        }

        sendResultTo(searchAtUsers.getType(), new PlatformError(
                -1001, ""), searchAtUsers.listener);
        String token = WeiboTokenStore.readToken(getActivity());
        WeiboApi.searchAtUsers(token, searchAtUsers,
                new NicknameListCallback(this,
                        searchAtUsers));
    }

    @Override
    public int[] getRequestCodes() {
        // The supported codes come from PlatformWeiboSSOShare's SUPPORTED_TYPES array, not from
        // the getType values listed in this class.
        return PlatformWeiboSSOShare.SUPPORTED_TYPES;
    }

    /**
     * The status text is the inherited content field and the optional single picture path is the
     * inherited title field; picturePaths is read only when title is empty.
     */
    public static class UploadStatus extends Request2 {
        public ArrayList<String> picturePaths;// 图片路径列表
        public String latitude;// 纬度
        public String longitude;// 经度。
        public boolean async = false;

        /**
         * 2001 is also the code that onCancel uses to cancel uploads to upload.json.
         */
        @Override
        public int getType() {
            return 2001;
        }
    }

    public static class RevokeAuth extends Request2 {
        public boolean confirmed = false;

        @Override
        public int getType() {
            return 2002;
        }
    }

    /**
     * forceRefresh is passed straight to WeiboApi.showUser; checkLocal and skipUpdate decide
     * whether the cache is used and whether the network is reached at all, as handleShowUser
     * traces.
     */
    public static class ShowUser extends Request2 {
        public boolean forceRefresh = false;
        public boolean checkLocal = true;
        public boolean skipUpdate = false;


        @Override
        public int getType() {
            return 2004;
        }
    }

    public static class ShowFriendship extends Request2 {
        public String userId;
        public boolean cacheFirst = false;

        @Override
        public int getType() {
            return 2005;
        }
    }

    public static class FollowUser extends Request2 {
        public String userId;
        public boolean cacheFirst = false;

        @Override
        public int getType() {
            return 2006;
        }
    }

    public static class SearchAtUsers extends Request2 {
        public String keyword;
        public boolean cacheFirst = false;

        @Override
        public int getType() {
            return 2003;
        }
    }

    /**
     * Only a stored token that is non-null and passes isValid is revoked; LogoutCallback handles
     * the reply.
     */
    public void revokeAuth(RevokeAuth revokeAuth) {
        String token = null;
        AccessToken accessToken = WeiboTokenStore.readTokenInfo(getActivity());
        if (accessToken != null && accessToken.isValid()) {
            token = accessToken.getToken();
        } else {
            // The missing-login failure uses -1003 with the localized login_first text and is sent
            // under code 65538, not under RevokeAuth's getType.
            sendResultTo(65538,
                    new PlatformError(-1003,
                            getActivity().getString(StringIds.login_first)),
                    revokeAuth.listener);
            return;
        }
        WeiboApi.revokeToken(token, revokeAuth, new LogoutCallback(
                this, revokeAuth));
    }

    /**
     * Serves the cached user where it can and calls users/show only when skipUpdate is set or the
     * stored info has expired.
     */
    private void handleShowUser(ShowUser showUser) {
        // With skipUpdate true, the cache and the expiry check are skipped and the method goes
        // straight to the network call.
        if (!showUser.skipUpdate) {
            WeiboUser weiboUser = WeiboTokenStore.readUserInfo(getActivity());
            // A cached user is sent at once with code 0. For example, with a cached user,
            // checkLocal true and unexpired info, the listener gets only that cached result.
            if (weiboUser != null) {
                // 获取缓存的用户信息成功的回调
                sendResultTo(showUser.getType(),
                        PlatformError.fromCode(getActivity(),
                                0),
                        showUser.listener, weiboUser);
                // When checkLocal is false, the cached result is final and expiry is never
                // checked.
                if (!showUser.checkLocal) {
                    // 不检查本地信息是否失效
                    HttpLog.logInfo("You choose no check data lately");
                    return;
                }
            }
            // The interval comes from the Sina config, so this cast has the same precondition as
            // the one in getWeiboAuth.
            long interval = ((PlatformSinaWeiboConfig) getPlatformConfig())
                    .getUserInterval();
            // When no user is cached and the info has not expired, the method returns here without
            // sending the listener any result.
            if (!WeiboTokenStore.isUserInfoExpired(getActivity(), interval)) {
                HttpLog.logInfo("No need to update UserInfo");
                return;
            }
        }
        // -1001 is sent only when a network fetch is about to start, after any cached result.
        sendResultTo(
                showUser.getType(),
                new PlatformError(
                        -1001, ""),
                showUser.listener);

        String token = WeiboTokenStore.readToken(getActivity());
        // The user id for the lookup comes from the token store, not from the ShowUser request.
        String uid = WeiboTokenStore.readUid(getActivity());
        WeiboApi.showUser(token, uid, showUser.forceRefresh,
                new UserInfoCallback(this, showUser));
    }

    @Override
    public PlatformError getErrorResult(int errorCode) {

        // maps a Weibo API error code to a localized message
        int MSGID_startOauth2;
        // Each known code picks a string id; the returned error keeps the original errorCode and
        // only the message is localized.
        switch (errorCode) {
            case 10001:
                MSGID_startOauth2 = StringIds.sina_error_1;
                break;
            case 10002:
                MSGID_startOauth2 = StringIds.sina_error_2;
                break;
            case 10003:
                MSGID_startOauth2 = StringIds.sina_error_3;
                break;
            case 10004:
                MSGID_startOauth2 = StringIds.sina_error_4;
                break;
            case 10005:
                MSGID_startOauth2 = StringIds.sina_error_5;
                break;
            case 10006:
                MSGID_startOauth2 = StringIds.sina_error_6;
                break;
            case 10007:
                MSGID_startOauth2 = StringIds.sina_error_7;
                break;
            case 10008:
                MSGID_startOauth2 = StringIds.sina_error_8;
                break;
            case 10009:
                MSGID_startOauth2 = StringIds.sina_error_9;
                break;
            case 10010:
                MSGID_startOauth2 = StringIds.sina_error_10;
                break;
            case 10011:
                MSGID_startOauth2 = StringIds.sina_error_11;
                break;
            case 10012:
                MSGID_startOauth2 = StringIds.sina_error_12;
                break;
            case 10013:
                MSGID_startOauth2 = StringIds.sina_error_13;
                break;
            case 10014:
                MSGID_startOauth2 = StringIds.sina_error_14;
                break;
            // The resource suffixes do not follow the codes in order (10016 maps to sina_error_15,
            // 20046 to sina_error_53), so new entries must be paired by name, not by counting.
            case 10016:
                MSGID_startOauth2 = StringIds.sina_error_15;
                break;
            case 10017:
                MSGID_startOauth2 = StringIds.sina_error_16;
                break;
            case 10018:
                MSGID_startOauth2 = StringIds.sina_error_17;
                break;
            case 10020:
                MSGID_startOauth2 = StringIds.sina_error_18;
                break;
            case 10021:
                MSGID_startOauth2 = StringIds.sina_error_19;
                break;
            case 10022:
                MSGID_startOauth2 = StringIds.sina_error_20;
                break;
            case 10023:
                MSGID_startOauth2 = StringIds.sina_error_21;
                break;
            case 10024:
                MSGID_startOauth2 = StringIds.sina_error_22;
                break;
            case 20001:
                MSGID_startOauth2 = StringIds.sina_error_23;
                break;
            case 20002:
                MSGID_startOauth2 = StringIds.sina_error_24;
                break;
            case 20003:
                MSGID_startOauth2 = StringIds.sina_error_25;
                break;
            case 20005:
                MSGID_startOauth2 = StringIds.sina_error_26;
                break;
            case 20006:
                MSGID_startOauth2 = StringIds.sina_error_27;
                break;
            case 20007:
                MSGID_startOauth2 = StringIds.sina_error_28;
                break;
            case 20008:
                MSGID_startOauth2 = StringIds.sina_error_29;
                break;
            case 20009:
                MSGID_startOauth2 = StringIds.sina_error_30;
                break;
            case 20012:
                MSGID_startOauth2 = StringIds.sina_error_31;
                break;
            case 20013:
                MSGID_startOauth2 = StringIds.sina_error_32;
                break;
            case 20014:
                MSGID_startOauth2 = StringIds.sina_error_33;
                break;
            case 20015:
                MSGID_startOauth2 = StringIds.sina_error_34;
                break;
            case 20016:
                MSGID_startOauth2 = StringIds.sina_error_35;
                break;
            case 20017:
                MSGID_startOauth2 = StringIds.sina_error_36;
                break;
            case 20018:
                MSGID_startOauth2 = StringIds.sina_error_37;
                break;
            case 20019:
                MSGID_startOauth2 = StringIds.sina_error_38;
                break;
            case 20020:
                MSGID_startOauth2 = StringIds.sina_error_39;
                break;
            case 20021:
                MSGID_startOauth2 = StringIds.sina_error_40;
                break;
            case 20022:
                MSGID_startOauth2 = StringIds.sina_error_41;
                break;
            case 20031:
                MSGID_startOauth2 = StringIds.sina_error_42;
                break;
            case 20032:
                MSGID_startOauth2 = StringIds.sina_error_43;
                break;
            case 20046:
                MSGID_startOauth2  = StringIds.sina_error_53;
                break;
            case 20101:
                MSGID_startOauth2 = StringIds.sina_error_44;
                break;
            case 20102:
                MSGID_startOauth2 = StringIds.sina_error_45;
                break;
            case 20103:
                MSGID_startOauth2 = StringIds.sina_error_46;
                break;
            case 20104:
                MSGID_startOauth2 = StringIds.sina_error_47;
                break;
            case 20109:
                MSGID_startOauth2 = StringIds.sina_error_48;
                break;
            case 20111:
                MSGID_startOauth2 = StringIds.sina_error_49;
                break;
            case 20201:
                MSGID_startOauth2 = StringIds.sina_error_50;
                break;
            case 20203:
                MSGID_startOauth2 = StringIds.sina_error_51;
                break;
            case 20204:
                MSGID_startOauth2 = StringIds.sina_error_52;
                break;
            case 20506:
                MSGID_startOauth2 = StringIds.sina_error_62;
                break;
            case 21313:
                MSGID_startOauth2 = StringIds.sina_error_55;
                break;
            case 21312:
                MSGID_startOauth2 = StringIds.sina_error_56;
                break;
            case 21311:
                MSGID_startOauth2 = StringIds.sina_error_54;
                break;
            // These codes skip the message lookup and return the shared -1002 error from
            // PlatformError.fromCode, so the original Weibo code is not kept in the result.
            case 21314:
            case 21315:
            case 21316:
            case 21317:
            case 21327:
            case 21332:
            case 21501:
                return PlatformError.fromCode(getActivity(),
                        -1002);
            case 21318:
                MSGID_startOauth2 = StringIds.sina_error_58;
                break;
            case 21319:
                MSGID_startOauth2 = StringIds.sina_error_59;
                break;
            case 21320:
                MSGID_startOauth2 = StringIds.sina_error_60;
                break;
            case 21321:
                MSGID_startOauth2 = StringIds.sina_error_61;
                break;
            // Any code not listed, including 10015 and 10019, falls back to the generic
            // unknown-error text.
            default:
                MSGID_startOauth2 = StringIds.share_error_unknow;
                break;
        }

        String str = getActivity().getString(MSGID_startOauth2);
        // Only the fallback text gets the raw code appended; for 12345 the message is the
        // unknown-error text followed by "(12345)".
        if (MSGID_startOauth2 == StringIds.share_error_unknow) {
            str = str + "(" + errorCode + ")";
        }

        return new PlatformError(errorCode, str);
    }

}
