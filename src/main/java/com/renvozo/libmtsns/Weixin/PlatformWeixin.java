/*
 * Turns generic share, login and user-info requests into WeChat SDK calls. onAction reads each
 * request's type id and passes the request to a method that checks its fields, checks that WeChat
 * is installed and recent enough, builds an SDK message and sends it through a WeixinClient.
 * Replies come back later as broadcasts. WeixinReceiver, registered in setActivity, turns each
 * broadcast into a result for the action stored in currentAction. Login and profile go through an
 * auth request whose returned code is either exchanged for an access token or reported straight
 * away. Only one action is tracked at a time, because currentAction is a single shared field.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.File;

import unnamed.AccessTokenCallback;
import unnamed.AuthRequest;
import unnamed.BasePlatform;
import unnamed.ClassUtils;
import unnamed.DialogHelper;
import unnamed.HttpLog;
import unnamed.MessageRequest;
import unnamed.PlatformError;
import unnamed.ShareRequest;
import unnamed.UserInfo2;
import unnamed.WeixinApi;
import unnamed.WeixinAuthCallback;
import unnamed.WeixinClient;
import unnamed.WeixinClientFactory;
import unnamed.WeixinPrefs;
import unnamed.WeixinResources;

public class PlatformWeixin extends BasePlatform {

    /**
     * Shared base for the two auth requests. Its type 0 is never dispatched, since onAction only
     * matches the subclasses. The private constructor still lets LoginParams and ProfileParams
     * extend it, because nested classes share private access inside the outer class.
     */
    static class AuthBaseParams extends Request2 {
        /**
         * Text shown or reported when WeChat is missing or too old. When left empty it is filled
         * from a string resource, and that value stays on the object for later calls.
         */
        public String errorMessage;

        /**
         * When true, the unsupported-app case only shows a toast and sends no result to the
         * listener. When false, it sends a -1006 result with errorMessage and shows no toast.
         */
        public boolean showToast = true;

        private AuthBaseParams() {}

        @Override
        protected int getType() {
            return 0;
        }
    }

    /**
     * 3005 is the id the receiver checks before exchanging a returned auth code for an access
     * token.
     */
    public static class LoginParams extends AuthBaseParams{
        @Override
        protected int getType(){
            return 3005;
        }
    }

    /**
     * 3008 makes the receiver report success for the auth code through fetchUserInfo, without any
     * token request.
     */
    public static class ProfileParams extends AuthBaseParams{

        @Override
        protected int getType(){
            return 3008;
        }
    }

    /**
     * Drives refreshUserInfo. A stored token and openid are both required, or the call fails at
     * once with -1002.
     */
    public static class UserInfoParams extends Request2{
        /**
         * A progress dialog appears only when this is false and showProgress is true, so either
         * flag can suppress it.
         */
        public boolean hideProgress = false;

        public boolean showProgress = true;

        /**
         * Read only after a cached UserInfo2 has been sent. False ends the call there. True goes
         * on to the expiry check and a possible network refresh.
         */
        public boolean stopOnNoData = true;

        /**
         * When false, both the cache and its expiry check are skipped, so the user info is always
         * requested from the network.
         */
        public boolean checkCache = true;

        @Override
        public int getType(){
            return 3006;
        }
    }

    /**
     * Shares a local image. The inherited title holds the image file path, not a caption.
     */
    public static class ImageFileParams extends Request2{
        public String errorMessage;

        public boolean showToast = true;

        /**
         * True selects scene 1 and the line_ transaction prefix. False selects scene 0 and
         * friend_. The receiver reads that prefix back as the timeline flag.
         */
        public boolean isFavorite = false;

        /**
         * Null sends an ordinary message routed by scene. Any other value sends a ShareRequest
         * addressed to this target instead.
         */
        public String shareTarget;

        /**
         * Caption of the shared message. When empty it falls back to the app_name string resource,
         * and that value is written back onto the params.
         */
        public String title4;

        @Override
        protected int getType(){
            return 3001;
        }

    }

    /**
     * Shares an emoji file whose path is in title. It has no isFavorite field because it always
     * goes to scene 0.
     */
    public static class EmojiParams extends Request2{
        public String errorMessage;

        public boolean showToast = true;

        public String shareTarget;

        public String title3;

        @Override
        protected int getType(){
            return 3002;
        }
    }

    /**
     * Shares a link. content becomes the message title. title is a local image path, used only
     * when a thumbnail is wanted and no bitmap is given.
     */
    public static class WebpageParams extends Request2{
        public String errorMessage;

        public String webpageUrl;

        public boolean showToast = true;

        public boolean isFavorite = false;

        /**
         * When false, no thumbnail is attached, and neither title nor thumbnail is required.
         */
        public boolean withThumbnail = true;

        /**
         * Takes priority over the file in title. When it is null, the file is decoded and stored
         * here, so a reused params object keeps that bitmap.
         */
        public Bitmap thumbnail;

        public String description;

        @Override
        protected int getType(){
            return 3003;
        }
    }

    /**
     * Opens WeChat itself with an Intent built from intentAction, which must not be empty.
     */
    public static class OpenAppParams extends Request2{
        public String errorMessage;

        public boolean showToast = true;
        public String intentAction;

        @Override
        protected int getType(){
            return 3004;
        }
    }


    /**
     * Shares any file as app data. title is the file path, title2 the message title, and
     * description is required as well.
     */
    public static class AppFileParams extends Request2{
        public String errorMessage;

        public boolean showToast = true;

        public boolean isFavorite = false;

        public String title2;

        public String description;
        /**
         * Optional. It is copied into the message only when not empty.
         */
        public String extInfo;

        @Override
        protected int getType(){
            return 3007;
        }
    }

    /**
     * Shares an image by URL. The thumbnail is still decoded from the local file at title, so that
     * file must exist too.
     */
    public static class ImageUrlParams extends ImageBaseParams{
        public String errorMessage;

        public String imageUrl;

        public boolean showToast = true;

        public boolean isFavorite = false;

        public String shareTarget;

        /**
         * Caption of the message, with the same app_name fallback as the other image shares.
         */
        public String title5;


        @Override
        protected int getType(){
            return 3009;
        }
    }


    /**
     * Adds thumbnail encoding options. Only shareImageUrl reads them, and it rejects any quality
     * outside 0 to 100.
     */
    public static abstract class ImageBaseParams extends Request2{
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

        public int quality = 100;

        protected ImageBaseParams() {}
    }

    /**
     * Type id of the request most recently dispatched. The receiver uses it to decide which action
     * a broadcast completes, so a new request sent before the previous reply arrives takes over
     * that reply.
     */
    private int currentAction;

    /**
     * Kept across setActivity calls, so the same instance can be unregistered from the old
     * activity and registered on the new one.
     */
    private WeixinReceiver receiver;


    public PlatformWeixin(Activity activity) {
        super(activity);
    }

    /**
     * Each branch stores the request's type before starting the action, because the broadcast that
     * completes it reads currentAction later. The LoginParams branch calls the private
     * onAction(LoginParams) overload, not this method again, because the cast makes that overload
     * the more specific match. A request of any other type, or one that arrives while the activity
     * is not valid, is dropped with no result.
     */
    @Override
    protected void onAction(Request2 request) {
        if(!isActivityValid()){
            return;
        }
        if(request instanceof ImageFileParams){
            currentAction = ((ImageFileParams)request).getType();
            shareImageFile((ImageFileParams)request);
        }else if(request instanceof EmojiParams){
            currentAction = ((EmojiParams)request).getType();
            shareEmoji((EmojiParams)request);
        } else if(request instanceof WebpageParams){
            currentAction = ((WebpageParams)request).getType();
            shareWebpage((WebpageParams)request);
        } else if(request instanceof OpenAppParams){
            currentAction = ((OpenAppParams)request).getType();
            openWeixinApp((OpenAppParams)request);
        } else if(request instanceof LoginParams){
            currentAction = ((LoginParams)request).getType();
            onAction((LoginParams)request);
        }else if(request instanceof  UserInfoParams){
            currentAction = ((UserInfoParams)request).getType();
            refreshUserInfo(((UserInfoParams)request));
        } else if(request instanceof AppFileParams){
            currentAction = ((AppFileParams)request).getType();
            shareFile((AppFileParams)request);
        }else if(request instanceof ProfileParams){
            currentAction = ((ProfileParams)request).getType();
            onRetry((ProfileParams)request);
        }else if(request instanceof ImageUrlParams){
            currentAction = ((ImageUrlParams)request).getType();
            shareImageUrl(((ImageUrlParams)request));
        }
    }

    /**
     * Fails at once with -1002 unless a token and openid are stored. With checkCache set, a cached
     * UserInfo2 is sent first as a success. The call then stops if stopOnNoData is false, or if
     * the stored info is not yet older than the configured interval. Otherwise it sends -1001 and
     * requests fresh info with the stored token and openid, leaving the dialog and the final
     * result to WeixinAuthCallback.
     */
    private void refreshUserInfo(final UserInfoParams params) {

        if(TextUtils.isEmpty(WeixinPrefs.getToken(getActivity()))
                || TextUtils.isEmpty(WeixinPrefs.getOpenId(getActivity()))){
            sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), -1002), params.listener);
            return;
        }

        if(params.checkCache){
            UserInfo2 userInfo2 = WeixinPrefs.getUserInfo(getActivity());
            if(userInfo2 != null){
                sendResultTo(params.getType(), PlatformError.fromCode(getActivity(), 0), params.listener, userInfo2);

                if(!params.stopOnNoData){
                    HttpLog.info("You choose no check data lately");
                    return;
                }
            }

            // Reached whether or not a cached value exists. When none exists and the info is not
            // expired, the method returns without sending anything.
            boolean isExpired = WeixinPrefs.isUserInfoExpired(getActivity(), ((PlatformWeixinConfig)getPlatformConfig()).getUserInterval());
            if(!isExpired){
                HttpLog.info("No need to update UserInfo");
                return;
            }

        }

        // Stays null when progress is suppressed. WeixinAuthCallback receives it either way.
        Dialog progressDialog = null;
        if(!params.hideProgress && params.showProgress){
            progressDialog = DialogHelper.newLoadingDialog(getActivity(), getActivity().getString(WeixinResources.StringIds.share_processing), true, null);
            progressDialog.show();
        }

        // Sent before the network call starts, so the listener hears -1001 ahead of the callback's
        // own result.
        sendResultTo(params.getType(), new PlatformError(-1001, ""), params.listener);

        WeixinApi.requestUserInfo(WeixinPrefs.getToken(getActivity()),
                WeixinPrefs.getOpenId(getActivity()),
                params,
                new WeixinAuthCallback(this, progressDialog, params));
    }

    /**
     * Unlike the image and emoji shares, it checks that the file exists before the WeChat check,
     * and it sends no -1001 result before the request. The thumbnail is decoded at the configured
     * thumbnail size in both dimensions and passed to setThumbImage.
     */
    private void shareFile(AppFileParams imageFileParams) {
        if(TextUtils.isEmpty(imageFileParams.title) || !new File(imageFileParams.title).exists()
                || TextUtils.isEmpty(imageFileParams.title2)
                || TextUtils.isEmpty(imageFileParams.description)){
            sendResultTo(imageFileParams.getType(), PlatformError.fromCode(getActivity(), -1004), imageFileParams.listener);
            return;
        }

        // A new client is created and registered with the app key on every call. No client is kept
        // in a field.
        WeixinClient weixinClient = WeixinClientFactory.create(getActivity(), getPlatformConfig().getAppKey(), false);
        weixinClient.registerApp(getPlatformConfig().getAppKey());

        // Unsupported means WeChat is not installed, or its SDK version is below the minimum
        // checked in isWeixinSupported.
        if(!isWeixinSupported(getActivity(), weixinClient)){
            if(TextUtils.isEmpty(imageFileParams.errorMessage)){
                imageFileParams.errorMessage = getActivity().getString(WeixinResources.StringIds.share_uninstalled_weixin);
            }
            if(imageFileParams.showToast){
                Toast.makeText(getActivity(),
                        imageFileParams.errorMessage,
                        Toast.LENGTH_SHORT).show();
            }else{
                sendResultTo(imageFileParams.getType(),
                        new PlatformError(-1006, imageFileParams.errorMessage),
                        imageFileParams.listener);
            }
            return;
        }

        WXAppExtendObject appExtendObject = new WXAppExtendObject();
        appExtendObject.filePath = imageFileParams.title;

        if(!TextUtils.isEmpty(imageFileParams.extInfo)) {
            appExtendObject.extInfo = imageFileParams.extInfo;
        }

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.setThumbImage(ClassUtils.decodeSampledBitmap(imageFileParams.title,
                ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(),
                ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(), false, false));
        mediaMessage.title = imageFileParams.title2;
        mediaMessage.description = imageFileParams.description;
        mediaMessage.mediaObject = appExtendObject;

        MessageRequest.Builder requestBuilder = new MessageRequest.Builder();
        // The appdata transaction gets a line_ or friend_ prefix from isFavorite, which the
        // receiver later reads as the timeline flag.
        requestBuilder.transaction = buildTransaction("appdata",imageFileParams.isFavorite);
        requestBuilder.message = mediaMessage;
        requestBuilder.scene = imageFileParams.isFavorite ? 1 : 0;

        weixinClient.sendRequest(requestBuilder);
    }

    /**
     * Only an empty path is rejected before the WeChat check. The file's existence is checked
     * after it, so a missing app is reported ahead of a missing file.
     */
    private void shareImageFile(ImageFileParams imageFileParams){
        if(TextUtils.isEmpty(imageFileParams.title)){
            sendResultTo(imageFileParams.getType(), PlatformError.fromCode(getActivity(), -1004), imageFileParams.listener);
            return;
        }
        HttpLog.info("getPlatformConfig().getAppKey():" + getPlatformConfig().getAppKey());
        WeixinClient weixinClient = WeixinClientFactory.create(getActivity(), getPlatformConfig().getAppKey(), false);
        weixinClient.registerApp(getPlatformConfig().getAppKey());

        if(!isWeixinSupported(getActivity(), weixinClient)){
            if(TextUtils.isEmpty(imageFileParams.errorMessage)){
                imageFileParams.errorMessage = getActivity().getString(WeixinResources.StringIds.share_uninstalled_weixin);
            }
            if(imageFileParams.showToast){
                Toast.makeText(getActivity(),
                        imageFileParams.errorMessage,
                        Toast.LENGTH_SHORT).show();
            }else{
                sendResultTo(imageFileParams.getType(),
                        new PlatformError(-1006, imageFileParams.errorMessage),
                        imageFileParams.listener);
            }
            return;
        }

        if(!new File(imageFileParams.title).exists()){
            sendResultTo(imageFileParams.getType(), PlatformError.fromCode(getActivity(), -1004), imageFileParams.listener);
            return;
        }

        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imageFileParams.title);

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        if(TextUtils.isEmpty(imageFileParams.title4)){
            imageFileParams.title4 =  ClassUtils.getResourceString(getActivity(), "app_name");
        }
        mediaMessage.title = imageFileParams.title4;
        // The thumbnail is sampled to the configured size in both dimensions, turned into
        // thumbData and then recycled, so the bitmap must not be touched after that.
        Bitmap bitmap = ClassUtils.decodeSampledBitmap(imageFileParams.title,
                ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(),
                ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(),
                false, false);
        mediaMessage.thumbData = ClassUtils.bitmapToBytes(bitmap, true);

        ClassUtils.recycleBitmap(bitmap);

        // The -1001 result, carrying isFavorite, goes out before the request is sent. The final
        // outcome arrives later through the receiver.
        sendResultTo(imageFileParams.getType(),
                new PlatformError(-1001, ""),
                imageFileParams.listener, imageFileParams.isFavorite);

        // With a target set, the message goes out as a ShareRequest, and the transaction and scene
        // used by the MessageRequest path are not set.
        if(imageFileParams.shareTarget == null){
            MessageRequest.Builder requestBuilder = new MessageRequest.Builder();
            requestBuilder.transaction = buildTransaction("img", imageFileParams.isFavorite);
            requestBuilder.message = mediaMessage;
            requestBuilder.scene = imageFileParams.isFavorite ? 1 : 0;


            weixinClient.sendRequest(requestBuilder);
        }else{
            ShareRequest.Builder shareBuilder = new ShareRequest.Builder();
            shareBuilder.target = imageFileParams.shareTarget;
            shareBuilder.message = mediaMessage;

            weixinClient.sendRequest(shareBuilder);
        }

    }

    /**
     * Same checks and thumbnail steps as shareImageFile, but the emoji file itself is the media
     * object. The scene is fixed at 0, so the transaction always gets the friend_ prefix and the
     * -1001 result carries false.
     */
    private void shareEmoji(EmojiParams emojiParams){
        if(TextUtils.isEmpty(emojiParams.title)){
            sendResultTo(emojiParams.getType(), PlatformError.fromCode(getActivity(), -1004), emojiParams.listener);
            return;
        }

        WeixinClient weixinClient = WeixinClientFactory.create(getActivity(), getPlatformConfig().getAppKey(), false);
        weixinClient.registerApp(getPlatformConfig().getAppKey());

        if(!isWeixinSupported(getActivity(), weixinClient)){
            if(TextUtils.isEmpty(emojiParams.errorMessage)){
                emojiParams.errorMessage = getActivity().getString(WeixinResources.StringIds.share_uninstalled_weixin);
            }
            if(emojiParams.showToast){
                Toast.makeText(getActivity(),
                        emojiParams.errorMessage,
                        Toast.LENGTH_SHORT).show();
            }else{
                sendResultTo(emojiParams.getType(),
                        new PlatformError(-1006, emojiParams.errorMessage),
                        emojiParams.listener);
            }
            return;
        }

        if(!new File(emojiParams.title).exists()){
            sendResultTo(emojiParams.getType(), PlatformError.fromCode(getActivity(), -1004), emojiParams.listener);
            return;
        }

        WXEmojiObject emojiObject = new WXEmojiObject();
        emojiObject.emojiPath = emojiParams.title;

        WXMediaMessage mediaMessage = new WXMediaMessage(emojiObject);
        if(TextUtils.isEmpty(emojiParams.title3)){
            emojiParams.title3 =  ClassUtils.getResourceString(getActivity(), "app_name");
        }
        mediaMessage.title = emojiParams.title3;
        Bitmap bitmap = ClassUtils.decodeSampledBitmap(emojiParams.title,
                ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(),
                ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(),
                false, false);
        mediaMessage.thumbData = ClassUtils.bitmapToBytes(bitmap, true);
        HttpLog.debug("thumbDta;" + mediaMessage.thumbData.length);

        ClassUtils.recycleBitmap(bitmap);

        sendResultTo(emojiParams.getType(),
                new PlatformError(-1001, ""),
                emojiParams.listener, false);
        if(emojiParams.shareTarget == null){
            MessageRequest.Builder requestBuilder = new MessageRequest.Builder();
            requestBuilder.transaction = buildTransaction("emoji", false);
            requestBuilder.scene = 0;
            requestBuilder.message = mediaMessage;

            weixinClient.sendRequest(requestBuilder);
        }else{
            ShareRequest.Builder shareBuilder = new ShareRequest.Builder();
            shareBuilder.target = emojiParams.shareTarget;
            shareBuilder.message = mediaMessage;

            weixinClient.sendRequest(shareBuilder);
        }

    }

    /**
     * Requires title, imageUrl and a quality from 0 to 100, so a quality of 101 or -1 fails with
     * -1004. The shared image is referenced only by imageUrl. The thumbnail comes from the local
     * file at title, encoded with the params' compressFormat and quality, which default to PNG at
     * 100.
     */
    private void shareImageUrl(ImageUrlParams imageUrlParams){
        if(TextUtils.isEmpty(imageUrlParams.title)
                || TextUtils.isEmpty(imageUrlParams.imageUrl)
                || imageUrlParams.quality < 0 || imageUrlParams.quality > 100){
            sendResultTo(imageUrlParams.getType(), PlatformError.fromCode(getActivity(), -1004), imageUrlParams.listener);
            return;
        }

        WeixinClient weixinClient = WeixinClientFactory.create(getActivity(), getPlatformConfig().getAppKey(), false);
        weixinClient.registerApp(getPlatformConfig().getAppKey());

        if(!isWeixinSupported(getActivity(), weixinClient)){
            if(TextUtils.isEmpty(imageUrlParams.errorMessage)){
                imageUrlParams.errorMessage = getActivity().getString(WeixinResources.StringIds.share_uninstalled_weixin);
            }
            if(imageUrlParams.showToast){
                Toast.makeText(getActivity(),
                        imageUrlParams.errorMessage,
                        Toast.LENGTH_SHORT).show();
            }else{
                sendResultTo(imageUrlParams.getType(),
                        new PlatformError(-1006, imageUrlParams.errorMessage),
                        imageUrlParams.listener);
            }
            return;
        }

        if(!new File(imageUrlParams.title).exists()){
            sendResultTo(imageUrlParams.getType(), PlatformError.fromCode(getActivity(), -1004), imageUrlParams.listener);
            return;
        }

        WXImageObject imageObject = new WXImageObject();
        imageObject.imageUrl = imageUrlParams.imageUrl;

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        if(TextUtils.isEmpty(imageUrlParams.title5)){
            imageUrlParams.title5 =  ClassUtils.getResourceString(getActivity(), "app_name");
        }
        mediaMessage.title = imageUrlParams.title5;
        // Uses a fixed 280 by 280 bound instead of the configured thumbnail size used by the other
        // shares.
        Bitmap bitmap = ClassUtils.decodeSampledBitmap(imageUrlParams.title,
                280,
                280,
                false, false);
        mediaMessage.thumbData = ClassUtils.bitmapToBytes(bitmap, true, imageUrlParams.compressFormat, imageUrlParams.quality);

        ClassUtils.recycleBitmap(bitmap);

        sendResultTo(imageUrlParams.getType(),
                new PlatformError(-1001, ""),
                imageUrlParams.listener, imageUrlParams.isFavorite);

        if(imageUrlParams.shareTarget == null){
            MessageRequest.Builder requestBuilder = new MessageRequest.Builder();
            requestBuilder.transaction = buildTransaction("img", imageUrlParams.isFavorite);
            requestBuilder.message = mediaMessage;
            requestBuilder.scene = imageUrlParams.isFavorite ? 1 : 0;


            weixinClient.sendRequest(requestBuilder);
        }else{
            ShareRequest.Builder shareBuilder = new ShareRequest.Builder();
            shareBuilder.target = imageUrlParams.shareTarget;
            shareBuilder.message = mediaMessage;

            weixinClient.sendRequest(shareBuilder);
        }

    }


    /**
     * The first condition rejects only when a thumbnail is wanted and both sources are missing.
     * For example, withThumbnail true with an empty title and a null thumbnail fails with -1004,
     * but a given bitmap makes title optional. webpageUrl and content are always required.
     */
    private void shareWebpage(WebpageParams shareWebPage) {
        if((shareWebPage.withThumbnail && (TextUtils.isEmpty(shareWebPage.title) && shareWebPage.thumbnail == null))
                || TextUtils.isEmpty(shareWebPage.webpageUrl)
                || TextUtils.isEmpty(shareWebPage.content)){
            sendResultTo(shareWebPage.getType(), PlatformError.fromCode(getActivity(), -1004), shareWebPage.listener);
            return;
        }

        WeixinClient weixinClient = WeixinClientFactory.create(getActivity(), getPlatformConfig().getAppKey(), false);
        weixinClient.registerApp(getPlatformConfig().getAppKey());

        if(!isWeixinSupported(getActivity(), weixinClient)){
            if(TextUtils.isEmpty(shareWebPage.errorMessage)){
                shareWebPage.errorMessage = getActivity().getString(WeixinResources.StringIds.share_uninstalled_weixin);
            }
            if(shareWebPage.showToast){
                Toast.makeText(getActivity(),
                        shareWebPage.errorMessage,
                        Toast.LENGTH_SHORT).show();
            }else{
                sendResultTo(shareWebPage.getType(),
                        new PlatformError(-1006, shareWebPage.errorMessage),
                        shareWebPage.listener);
            }
            return;
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareWebPage.webpageUrl;

        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        // content becomes the visible title, because title holds the thumbnail path.
        mediaMessage.title = shareWebPage.content;
        if(!TextUtils.isEmpty(shareWebPage.description)){
            mediaMessage.description = shareWebPage.description;
        }

        // A supplied bitmap wins. The file in title is checked and decoded only when thumbnail is
        // null, and a missing file fails here, after the app check.
        if(shareWebPage.withThumbnail){
            if(shareWebPage.thumbnail == null){
                if(!new File(shareWebPage.title).exists()){
                    sendResultTo(shareWebPage.getType(), PlatformError.fromCode(getActivity(), -1004), shareWebPage.listener);
                    return;
                }
                shareWebPage.thumbnail = ClassUtils.decodeSampledBitmap(shareWebPage.title,
                        ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(),
                        ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(),
                        false, false);
            }
            // This bitmap is not recycled, since it may belong to the caller or be reused through
            // the params.
            mediaMessage.thumbData = ClassUtils.bitmapToBytes(shareWebPage.thumbnail, true);
        }

        sendResultTo(shareWebPage.getType(),
                new PlatformError(-1001, ""),
                shareWebPage.listener, shareWebPage.isFavorite);

        MessageRequest.Builder requestBuilder = new MessageRequest.Builder();
        requestBuilder.transaction = buildTransaction("webpage", shareWebPage.isFavorite);
        requestBuilder.message = mediaMessage;
        requestBuilder.scene = shareWebPage.isFavorite ? 1 : 0;


        weixinClient.sendRequest(requestBuilder);
    }


    /**
     * After the usual checks, it starts WeChat's launcher activity with the given action. No
     * result is sent when the activity starts, and a failure to start it is only logged.
     */
    private void openWeixinApp(OpenAppParams openAppParams) {
        if(TextUtils.isEmpty(openAppParams.intentAction)){
            sendResultTo(openAppParams.getType(), PlatformError.fromCode(getActivity(), -1004), openAppParams.listener);
            return;
        }

        WeixinClient weixinClient = WeixinClientFactory.create(getActivity(), getPlatformConfig().getAppKey(), false);
        weixinClient.registerApp(getPlatformConfig().getAppKey());

        if(!isWeixinSupported(getActivity(), weixinClient)){
            if(TextUtils.isEmpty(openAppParams.errorMessage)){
                openAppParams.errorMessage = getActivity().getString(WeixinResources.StringIds.share_uninstalled_weixin);
            }
            if(openAppParams.showToast){
                Toast.makeText(getActivity(),
                        openAppParams.errorMessage,
                        Toast.LENGTH_SHORT).show();
            }else{
                sendResultTo(openAppParams.getType(),
                        new PlatformError(-1006, openAppParams.errorMessage),
                        openAppParams.listener);
            }
            return;
        }

        try{
            Intent intent = new Intent(openAppParams.intentAction);
            // An explicit component makes the Intent go to that WeChat activity rather than to any
            // app that handles the action.
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            intent.setFlags(0x14000000);
            intent.putExtra("LauncherUI_From_Biz_Shortcut", true);
            getActivity().startActivity(intent);
        }catch (Exception e){
            HttpLog.error("关注微信失败");
        }
    }

    // Requires the WeChat app to be installed with a recent enough SDK version
    private static boolean isWeixinSupported(Context context, WeixinClient weixinClient){
        // Every action except refreshUserInfo and onRetry(Retry) calls this before sending
        // anything.
        return ClassUtils.getInstallState(context, "com.tencent.mm") == 1
                && weixinClient.getSdkVersion() >= 0x21020001;
    }

    /**
     * Joins src and the current time, then prefixes line_ or friend_. For example, ("img", true)
     * at time 123 gives line_img123, and (null, false) gives friend_123.
     */
    private static String buildTransaction(String src,boolean isTimeLine){
        String val = "";
        if (src == null){
            val = String.valueOf(System.currentTimeMillis());
        }else {
            val = src + System.currentTimeMillis();
        }

        return (isTimeLine? WeixinScene.WXLINE.withPrefix(val) : WeixinScene.WXFRIEND.withPrefix(val));
    }

    /**
     * Only creates and registers a client. It sends no request and reports no result.
     */
    @Override
    protected void onRetry(Retry msgObj) {
        if(!isActivityValid()){
            return;
        }
        WeixinClient weixinClient = WeixinClientFactory.create(getActivity(), getPlatformConfig().getAppKey(), false);
        weixinClient.registerApp(getPlatformConfig().getAppKey());
        weixinClient.registerApp(getPlatformConfig().getAppKey());
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    /**
     * Left empty. Cancellation is reported from the receiver's -2 case through sendCancel.
     */
    @Override
    public void onCancel(int requestCode){

    }

    /**
     * Unregisters the receiver from the previous activity before the base class swaps it, because
     * getActivity still returns the old activity only until super.setActivity runs. A failed
     * unregister, such as one for a receiver never registered there, is printed and ignored. The
     * same receiver is then registered on the new activity. From API 33 it is registered as not
     * exported, so other apps cannot send it broadcasts.
     */
    @Override
    public void setActivity(Activity activity) {
        try{
            Context context = getActivity();
            if(context != null && receiver != null){
                context.unregisterReceiver(receiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.setActivity(activity);
        // The action must match the one used by whatever sends the result broadcast. The receiver
        // also checks the package extra.
        IntentFilter intentFilter = new IntentFilter("com.renvozo.libmtsns.Weixin.MessageFilter");
        if(receiver == null){
            receiver = new WeixinReceiver();
        }
        if(Build.VERSION.SDK_INT >= 33){
            activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            activity.registerReceiver(receiver, intentFilter);
        }

    }

    /**
     * Inner class, so it reads and writes the platform's state directly, most of all
     * currentAction, which decides where each reply is reported.
     */
    class WeixinReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(!isActivityValid()){
                return;
            }

            String packageName = intent.getStringExtra("package");
            String currentPackage = ClassUtils.getPackageName(context);
            HttpLog.debug("weixin receiver:" + packageName + " curPack:" + currentPackage);
            // Broadcasts that name another package, or no package, are ignored.
            if(!TextUtils.isEmpty(packageName) && packageName.equals(currentPackage)){
                // Defaults to -1 when the extra is absent, which lands in the default case as
                // -1006.
                int errCode = intent.getIntExtra("errCode", -1);
                String code = intent.getStringExtra("authCode");
                String transation = intent.getStringExtra("transation");

                HttpLog.info("Chat Receiver running errCode:" + errCode + " transation:" + transation);

                // An authCode extra marks an auth reply. A non-zero errCode there saves nothing
                // and sends no result.
                if(code != null){
                    HttpLog.info("from command_sendauth, errorCode:" + errCode
                            + " currentAction " + currentAction);

                    if(errCode == 0){
                        WeixinPrefs.saveAuthCode(getActivity(), code);

                        // Login exchanges the code for a token, and profile only reports success.
                        // Any other current action just keeps the saved code.
                        if(currentAction == 3005){
                            fetchAccessToken(code);
                        }else if(currentAction == 3008){
                            fetchUserInfo();
                        }
                    }
                }else{
                    switch (errCode){
                        case 0:
                            // The scene is read back from the line_ or friend_ prefix that
                            // buildTransaction put on the transaction.
                            boolean isTimeLine = WeixinScene.isTimeLineScene(transation);
                            HttpLog.debug("isTimeLine:" + isTimeLine);
                            sendResult(currentAction, PlatformError.fromCode(context, 0), isTimeLine);
                            break;
                        case -2:
                            sendCancel(currentAction);
                            break;
                        // -4 is reported as -1008 with the deny text.
                        case -4:
                            sendResult(currentAction, new PlatformError(-1008,
                                    context.getString(WeixinResources.StringIds.weixin_errcode_deny)));
                            break;
                        default:
                            sendResult(currentAction, PlatformError.fromCode(context, -1006));
                            break;
                    }
                }
            }
       
        }
    }

    /**
     * Reached from onAction(Request2) through the LoginParams cast. Both auth types share
     * sendAuthRequest and differ only in the action id the receiver reads later.
     */
    private void onAction(LoginParams action){
        sendAuthRequest(action);
    }

    private void onRetry(ProfileParams profile){
        sendAuthRequest(profile);
    }



    /**
     * Asks for the snsapi_userinfo scope with state none. Nothing reaches the listener here unless
     * WeChat is unsupported. The auth code arrives later through the receiver.
     */
    private void sendAuthRequest(AuthBaseParams authParams){
        WeixinClient weixinClient = WeixinClientFactory.create(getActivity(), getPlatformConfig().getAppKey(), false);
        weixinClient.registerApp(getPlatformConfig().getAppKey());

        if(!isWeixinSupported(getActivity(), weixinClient)){
            if(TextUtils.isEmpty(authParams.errorMessage)){
                authParams.errorMessage = getActivity().getString(WeixinResources.StringIds.share_uninstalled_weixin);
            }
            if(authParams.showToast){
                Toast.makeText(getActivity(),
                        authParams.errorMessage,
                        Toast.LENGTH_SHORT).show();
            }else{
                sendResultTo(authParams.getType(),
                        new PlatformError(-1006, authParams.errorMessage),
                        authParams.listener);
            }
            return;
        }

        PlatformWeixinConfig config = (PlatformWeixinConfig) getPlatformConfig();
        AuthRequest.Builder authBuilder = new AuthRequest.Builder();
        authBuilder.scope = "snsapi_userinfo";
        authBuilder.state = "none";

        weixinClient.sendRequest(authBuilder);

    }

    /**
     * Reports success for action 3008 without any network call. The auth code itself was already
     * saved by the receiver.
     */
    private void fetchUserInfo(){
        sendResult(3008,
                PlatformError.fromCode(getActivity(), 0));
    }

    /**
     * Called from the receiver after a login reply, and returns early if the activity is no longer
     * valid. It sends the app key, app secret and code to WeixinApi. The dialog shown here is
     * handed to AccessTokenCallback along with this platform.
     */
    private void fetchAccessToken(String code){
        if(!isActivityValid()){
            return;
        }
        Dialog progressDialog = DialogHelper.newLoadingDialog(getActivity(), getActivity().getString(WeixinResources.StringIds.share_processing), false, null);
        progressDialog.show();


        PlatformWeixinConfig config = (PlatformWeixinConfig) getPlatformConfig();
        WeixinApi.requestAccessToken(config.getAppKey(), config.getAppSecret(), code,
                new AccessTokenCallback(this, progressDialog));
    }

    /**
     * Results arrive as broadcasts to WeixinReceiver, so nothing is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    }

    /**
     * Maps an error code to a PlatformError with a localized message. 0 returns the success
     * result, and 42001 and 42005 both return the -1002 result. Every other case keeps the
     * original code. A code with no case gets the unknown-error text with the code appended, so
     * 99999 yields that text followed by (99999).
     */
    @Override
    public PlatformError getErrorResult(int errorCode){
        int strId = 0;
        switch (errorCode){
            case 0:
                return PlatformError.fromCode(getActivity(), 0);
            case -1:
                strId = WeixinResources.StringIds.weixin_error_1;
                break;
            case 40001:
                strId = WeixinResources.StringIds.weixin_error_3;
                break;
            case 40002:
                strId = WeixinResources.StringIds.weixin_error_4;
                break;
            case 40003:
                strId = WeixinResources.StringIds.weixin_error_5;
                break;
            case 40013:
                strId = WeixinResources.StringIds.weixin_error_6;
                break;
            case 40029:
                strId = WeixinResources.StringIds.weixin_error_21;
                break;
            case 41001:
                strId = WeixinResources.StringIds.weixin_error_7;
                break;
            case 41002:
                strId = WeixinResources.StringIds.weixin_error_8;
                break;
            case 41003:
                strId = WeixinResources.StringIds.weixin_error_9;
                break;
            case 41004:
                strId = WeixinResources.StringIds.weixin_error_10;
                break;
            case 41005:
                strId = WeixinResources.StringIds.weixin_error_11;
                break;
            case 41006:
                strId = WeixinResources.StringIds.weixin_error_12;
                break;
            case 42001:
            case 42005:
                return PlatformError.fromCode(getActivity(), -1002);
            case 43001:
                strId = WeixinResources.StringIds.weixin_error_15;
                break;
            case 43002:
                strId = WeixinResources.StringIds.weixin_error_16;
                break;
            case 43003:
                strId = WeixinResources.StringIds.weixin_error_17;
                break;
            case 48001:
                strId = WeixinResources.StringIds.weixin_error_18;
                break;
            case 50001:
                strId = WeixinResources.StringIds.weixin_error_19;
                break;
            case 50002:
                strId = WeixinResources.StringIds.weixin_error_20;
                break;
            default:
                strId = WeixinResources.StringIds.share_error_unknow;
        }

        String msg = getActivity().getString(strId);
        // Compares resource ids, not text, so only the default branch appends the code.
        if(strId == WeixinResources.StringIds.share_error_unknow){
            msg += "(" + errorCode + ")";
        }
        return new PlatformError(errorCode,msg);
    }

    /**
     * Prefixes that buildTransaction puts on transactions and that the receiver reads back. WXLINE
     * is chosen when isFavorite is true, and WXFRIEND otherwise.
     */
    public static enum WeixinScene {
        WXLINE("line"),WXFRIEND("friend");

        String name;
        String prefix;

        WeixinScene(String name){
            this.name = name;
            // With name line the prefix is line_, so a transaction built as line_img123 is treated
            // as timeline.
            this.prefix = this.name + "_";
        }

        protected String withPrefix(String transaction){
            return this.prefix + transaction;
        }

        /**
         * Null or empty transactions count as not timeline. Any other transaction is timeline only
         * when it starts with line_, so friend_ transactions give false.
         */
        protected static boolean isTimeLineScene(String transation){
            boolean flag = false;
            if(!TextUtils.isEmpty(transation)){
                HttpLog.debug("isTimeLineScene:" + transation + " " + transation.startsWith(WXLINE.prefix));
                flag = transation.startsWith(WXLINE.prefix);
            }

            return flag;
        }
    }

}
