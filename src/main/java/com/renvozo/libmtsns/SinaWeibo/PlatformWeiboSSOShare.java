/*
 * Sends Sina Weibo shares through the installed Weibo client and reports their results to the
 * caller. onAction records the request's type code in currentAction and hands the request to the
 * image, webpage or media builder. Each builder checks its input, creates and registers a
 * WeiboShareApi, checks that the client supports sharing, and then sends a WeiboMessage. The final
 * outcome comes back as a broadcast from WeiboBaseActivity, which the MessageReceiver registered
 * in setActivity maps to a result under currentAction. setActivity must therefore have run before
 * a share starts, or that broadcast is never received.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import unnamed.BasePlatform;
import unnamed.ClassUtils;
import unnamed.HttpLog;
import unnamed.PlatformError;
import unnamed.SdkResources;
import unnamed.SendMessageRequest;
import unnamed.SsoHandler;
import unnamed.WeiboMessage;
import unnamed.WeiboObjectFactory;
import unnamed.WeiboShareApi;
import unnamed.WeiboShareSdk;
import unnamed.WeiboTokenStore;

public class PlatformWeiboSSOShare extends BasePlatform {
   /**
    * The single request code handed out by getRequestCodes.
    */
   public static final int[] SUPPORTED_TYPES = new int[]{32973};
   /**
    * One receiver instance is kept for the life of this object, so that setActivity can unregister
    * it from the previous activity before registering it with the new one.
    */
   private MessageReceiver messageReceiver;
   /**
    * The activity the receiver is currently registered with, or null before the first setActivity
    * call.
    */
   private Activity registeredActivity;
   private SsoHandler responseHandler;
   /**
    * Type code of the most recently dispatched share: 2010, 2011 or 2012. MessageReceiver reports
    * the asynchronous result under this code, so a later dispatch replaces it for any broadcast
    * still pending.
    */
   private int currentAction;

    public PlatformWeiboSSOShare(Activity activity) {
        super(activity);
    }

    @Override
    protected void onRetry(Retry retry) {
    }

    @Override
    protected void onAction(Request2 actionData) {
        // The three parameter classes are siblings under ShareParams, so the order of these checks
        // does not matter. Any other Request2 is dropped without a result.
        if (actionData instanceof ImageShareParams) {
            // The code is stored before the share starts because the broadcast that carries the
            // outcome has no type of its own.
            currentAction = ((ImageShareParams) actionData).getType();
            // The cast makes this call resolve to the private onAction(ImageShareParams) overload
            // rather than recurse into this method.
            onAction((ImageShareParams) actionData);
        } else if (actionData instanceof WebpageShareParams) {
            currentAction = ((WebpageShareParams) actionData).getType();
            shareWebpage((WebpageShareParams) actionData);
        } else if (actionData instanceof MediaShareParams) {
            currentAction = ((MediaShareParams) actionData).getType();
            shareMedia((MediaShareParams) actionData);
        }
    }

    private boolean sendMessage(WeiboShareApi weiboAPI, WeiboMessage weiboMessage) {
        SendMessageRequest request = new SendMessageRequest();
        // The transaction id is just the current time in milliseconds, as a string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        // The return value is only logged here; callers ignore it, and the real outcome arrives
        // later through MessageReceiver.
        boolean ret = weiboAPI.sendRequest(getActivity(), request);
        HttpLog.debug("sendMessage:" + ret + " currentAction:" + currentAction);
        return ret;
    }

    // Weibo client must be installed and support API level 10351 or higher
    private static boolean isWeiboSupported(WeiboShareApi weiboAPI) {
        // Because of the short-circuit, the supported API level is queried only when the client is
        // installed.
        return weiboAPI.isWeiboAppInstalled() && weiboAPI.getWeiboAppSupportApi() >= 10351;
    }

    private void onAction(ImageShareParams actionData) {
        // Either part is enough for an image share: text alone, a valid bitmap alone, or both
        // together.
        if (!TextUtils.isEmpty(actionData.content) || ClassUtils.isValidBitmap(actionData.image)) {
            WeiboShareApi mWeiboShareAPI = WeiboShareSdk.createWeiboApi(getActivity(), getPlatformConfig().getAppKey());
            // The app is registered before the support check and before the send, both of which
            // use this API instance.
            mWeiboShareAPI.registerApp();
            if (!isWeiboSupported(mWeiboShareAPI)) {
                // A default hint is written into the caller's params object only when the caller
                // supplied none.
                if (TextUtils.isEmpty(actionData.hint))
                    actionData.hint = getActivity().getString(SdkResources.StringIds.share_uninstalled_sina);
                // With showToast true, which is the default, the user sees a toast and the
                // listener gets no result. Only showToast false delivers -1006 to the listener.
                if (actionData.showToast) {
                    Toast.makeText(getActivity(), actionData.hint, Toast.LENGTH_SHORT).show();
                } else {
                    sendResultTo(actionData.getType(), new PlatformError(-1006, actionData.hint), actionData.listener);
                }
                return;
            } else {
                // The listener receives a -1001 result before the message is even sent; the final
                // result follows later from MessageReceiver.
                sendResultTo(actionData.getType(), new PlatformError(-1001, ""), actionData.listener);
            }

            WeiboMessage weiboMessage = new WeiboMessage();
            // Each part is added only if present, and the guard above guarantees that at least one
            // of them is.
            if (!TextUtils.isEmpty(actionData.content)) {
                weiboMessage.textObject = WeiboObjectFactory.createTextObject(actionData.content);
            }
            if (ClassUtils.isValidBitmap(actionData.image)) {
                weiboMessage.imageObject = WeiboObjectFactory.createImageObject(actionData.image);
            }
            sendMessage(mWeiboShareAPI, weiboMessage);
        } else {
            HttpLog.error("params error" + actionData.content + " imagBitmap:" + ClassUtils.isValidBitmap(actionData.image));
            // Neither text nor a valid bitmap was given, so the listener gets the -1004 result
            // built by PlatformError.fromCode.
            sendResultTo(actionData.getType(), PlatformError.fromCode(getActivity(), -1004), actionData.listener);
        }
    }

    private void shareWebpage(WebpageShareParams actionData) {
        // A webpage share needs both a non-empty url and a valid thumbnail; content, title and
        // description are optional.
        if (!TextUtils.isEmpty(actionData.url) && ClassUtils.isValidBitmap(actionData.thumbImg)) {
            WeiboShareApi mWeiboShareAPI = WeiboShareSdk.createWeiboApi(getActivity(), getPlatformConfig().getAppKey());
            mWeiboShareAPI.registerApp();
            if (!isWeiboSupported(mWeiboShareAPI)) {
                if (TextUtils.isEmpty(actionData.hint))
                    actionData.hint = getActivity().getString(SdkResources.StringIds.share_uninstalled_sina);
                if (actionData.showToast) {
                    Toast.makeText(getActivity(), actionData.hint, Toast.LENGTH_SHORT).show();
                } else {
                    sendResultTo(actionData.getType(), new PlatformError(-1006, actionData.hint), actionData.listener);
                }
                return;
            } else {
                sendResultTo(actionData.getType(), new PlatformError(-1001, ""), actionData.listener);
            }

            WeiboMessage weiboMessage = new WeiboMessage();
            // Any content is sent as a text part alongside the webpage card.
            if (!TextUtils.isEmpty(actionData.content)) {
                weiboMessage.textObject = WeiboObjectFactory.createTextObject(actionData.content);
            }
            weiboMessage.mediaObject = WeiboObjectFactory.createWebpageObject(actionData.title, actionData.description, actionData.url, actionData.thumbImg);
            sendMessage(mWeiboShareAPI, weiboMessage);
        } else {
            HttpLog.error("params error" + actionData.url + " thumbImg:" + ClassUtils.isValidBitmap(actionData.thumbImg));
            sendResultTo(actionData.getType(), PlatformError.fromCode(getActivity(), -1004), actionData.listener);
        }
    }

    private void shareMedia(MediaShareParams actionData) {
        // This is the same guard as for webpages: url and thumbnail are required, and any failure
        // produces -1004.
        if (!TextUtils.isEmpty(actionData.url) && ClassUtils.isValidBitmap(actionData.thumbImg)) {
            WeiboShareApi mWeiboShareAPI = WeiboShareSdk.createWeiboApi(getActivity(), getPlatformConfig().getAppKey());
            mWeiboShareAPI.registerApp();
            if (!isWeiboSupported(mWeiboShareAPI)) {
                if (TextUtils.isEmpty(actionData.hint))
                    actionData.hint = getActivity().getString(SdkResources.StringIds.share_uninstalled_sina);
                if (actionData.showToast) {
                    Toast.makeText(getActivity(), actionData.hint, Toast.LENGTH_SHORT).show();
                } else {
                    sendResultTo(actionData.getType(), new PlatformError(-1006, actionData.hint), actionData.listener);
                }
                return;
            } else {
                sendResultTo(actionData.getType(), new PlatformError(-1001, ""), actionData.listener);
            }

            WeiboMessage weiboMessage = new WeiboMessage();
            if (!TextUtils.isEmpty(actionData.content)) {
                weiboMessage.textObject = WeiboObjectFactory.createTextObject(actionData.content);
            }
            // The media part is built as a music object from the title, dataUrl, duration,
            // thumbnail and description fields.
            weiboMessage.mediaObject = WeiboObjectFactory.createMusicObject(actionData.title, actionData.dataUrl, actionData.duration, actionData.thumbImg, actionData.title, actionData.description);
            sendMessage(mWeiboShareAPI, weiboMessage);
        } else {
            HttpLog.error("params error" + actionData.url + " thumbImg:" + ClassUtils.isValidBitmap(actionData.thumbImg));
            sendResultTo(actionData.getType(), PlatformError.fromCode(getActivity(), -1004), actionData.listener);
        }
    }

    @Override
    protected PlatformError getErrorResult(int errorcode) {
        // Returns null for every error code.
        return null;
    }

    @Override
    public int[] getRequestCodes() {
        return SUPPORTED_TYPES;
    }

    @Override
    public void onCancel(int aimAction) {
        // 不处理用户取消
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // This action string must match the one WeiboBaseActivity broadcasts, or results are never
        // received.
        IntentFilter intentFilter = new IntentFilter("com.renvozo.libmtsns.Weibo.MessageFilter");
        // On the first call the receiver is created; on later calls the same instance is moved
        // from the old activity to the new one.
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
        } else if (registeredActivity != null) {
            try {
                // Unregistering first keeps the receiver from staying registered with two
                // activities at once.
                registeredActivity.unregisterReceiver(messageReceiver);
            } catch (IllegalArgumentException e) {
                // The old activity's destroy has already dropped the registration.
            }
        }
        activity.registerReceiver(messageReceiver, intentFilter);
        registeredActivity = activity;
    }

    @Override
    public boolean needsLogin() {
        // Returns whether WeiboTokenStore holds a token for the current activity.
        return WeiboTokenStore.hasToken(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result only when a handler is set; otherwise it is ignored.
        if (responseHandler != null) {
            responseHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    // receiver for activity
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts that arrive after the activity is no longer valid are dropped.
            if (!isActivityValid()) {
                return;
            }
            String packageName = intent.getStringExtra("package");
            String curPack = ClassUtils.getPackageName(context);
            HttpLog.debug("Weibo receiver:" + packageName + " curPack:" + curPack);
            // Only broadcasts whose package extra equals this app's package are handled; a missing
            // or empty package is ignored.
            if (!TextUtils.isEmpty(packageName) && packageName.equals(curPack)) {
                // A missing errCode defaults to -1, which falls to the default branch and yields
                // -1006.
                int errCode = intent.getIntExtra("errCode", -1);
                String errMsg = intent.getStringExtra("errMsg");
                HttpLog.info("Weibo Receiver running errCode:" + errCode + " errMsg:" + errMsg);

                // Mapping: 0 is success through fromCode(0), 1 is a cancel, 2 is -1011 with the
                // share_fail text (errMsg is only logged), and any other code is -1006.
                switch (errCode) {
                    case 0:
                        sendResult(currentAction, PlatformError.fromCode(context, 0));
                        break;
                    case 1:
                        sendCancel(currentAction);
                        break;
                    case 2:
                        sendResult(currentAction, new PlatformError(-1011, context.getString(SdkResources.StringIds.share_fail)));
                        break;
                    default:
                        sendResult(currentAction, PlatformError.fromCode(context, -1006));
                        break;
                }
            }
        }
    }

    /**
     * Base class for all three share types. It turns off needAuth, and its type code of 0 is
     * always overridden by the subclasses.
     */
    public static class ShareParams extends Request2 {
        public String hint;

        public ShareParams() {
            needAuth = false;
        }

        @Override
        protected int getType() {
            return 0;
        }
        /**
         * Defaults to true, so an unsupported client is reported with a toast instead of to the
         * listener unless the caller sets this to false.
         */
        public boolean showToast = true;
    }

    public static class ImageShareParams extends ShareParams {
        public Bitmap image;

        @Override
        protected int getType() {
            // This code becomes currentAction and is the code under which the listener receives
            // its results.
            return 2010;
        }
    }

    public static class WebpageShareParams extends ShareParams {
        public String title;
        public String description;
        public Bitmap thumbImg;
        public String url;

        @Override
        protected int getType() {
            return 2011;
        }

    }

    public static class MediaShareParams extends ShareParams {
        public String title;
        public String description;
        public Bitmap thumbImg;
        public String url;
        public String dataUrl;
        public int duration;

        @Override
        protected int getType() {
            return 2012;
        }

    }

}
