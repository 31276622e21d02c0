/*
 * Hosts a web page in a swipe-to-close screen and serves as that page's native bridge. The browser
 * fragment is configured from the launch intent, and page URIs are routed to the JS action
 * handler. Bridge calls fill the share fields (title, link, description, image path, share type),
 * which the share dialog reads when an item is picked. A picked item goes through
 * handleShareAction to shareByType, which shares a local image, reuses a cached or finished
 * download, or starts a download first. Two service connections are bound in onCreate and released
 * in onDestroy, and the static accessors at the end let the helper classes read and write the
 * private state.
 */
package com.renvozo.shanliao.app.browser.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.share.model.share.ShareBean;
import com.renvozo.shanliao.widget.SwipeBackLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import unnamed.HttpManager;
import unnamed.RequestParams;
import unnamed.FileUtils;
import unnamed.BitmapUtils2;
import unnamed.FileUtils2;
import unnamed.BrowserServiceConnection;
import unnamed.BrowserLoadRunnable;
import unnamed.BrowserDownloadCallback;
import unnamed.BrowserReloadRunnable;
import unnamed.SavePictureRunnable;
import unnamed.DownloadDismissListener;
import unnamed.PictureDownloadCallback;
import unnamed.BrowserImageChooser;
import unnamed.FileDownloadHandler;
import unnamed.ServiceEventForwarder;
import unnamed.BrowserServiceConnection2;
import unnamed.BrowserShareListener;
import unnamed.ShareDismissListener;
import unnamed.BrowserWebViewCallback;
import unnamed.BrowserUrlInterceptor;
import unnamed.BrowserClickListener;
import unnamed.ShareDialogReshower;
import unnamed.StoragePathProvider;
import unnamed.ShareItemInfo;
import unnamed.ShareDialogFragment;
import unnamed.ShareListProvider;
import unnamed.ShareCoverHelper;
import unnamed.BrowserBridge;
import unnamed.JsImageBridge;
import unnamed.JsActionFactory;
import unnamed.SharePhotoAction;
import unnamed.StorageUtils2;
import unnamed.ServerConfig;
import unnamed.EffectStats;
import unnamed.AccountManager2;
import unnamed.BitmapSaver;
import unnamed.ToastUtils2;
import unnamed.AddFriendDialogFragment;
import unnamed.GlobalServiceBinder;
import unnamed.IBrowser;
import unnamed.IBrowserCallback;
import unnamed.IComponentCallback;
import unnamed.IGlobalService;
import unnamed.WeakOwnerCallback;
import unnamed.ShareHandlerFactory;
import unnamed.Analytics;
import unnamed.StatisticsReporter;
import unnamed.SwipeBackHelper;
import unnamed.InnerBrowserFragment;
import unnamed.DebugHelper;
import unnamed.Logger2;
import unnamed.AnimationController;
import unnamed.BridgeListener;
import unnamed.FileChooserHandler;
import unnamed.ImageUploadHandler;
import unnamed.RequestOptions;
import unnamed.BooleanPair;
import unnamed.HttpManager2;
import unnamed.DownloadHandle;
import unnamed.DownloadManager;

public class BrowserActivity extends BaseAppCompatActivity implements BrowserBridge {

    /**
     * Log tag shared with the nested ActivityCallback and exposed through getLogTag.
     */
    private final static String TAG = BrowserActivity.class.getSimpleName();

    private SwipeBackHelper swipeBackHelper;
    private InnerBrowserFragment webViewFragment;
    private JsImageBridge browserWebView;

    private ShareDialogFragment shareDialog;
    private boolean shareOn;
    private String extraData;

    /**
     * Nothing in this class writes to this array; it is only handed out through getSparseStrings.
     */
    private SparseArray<String> sparseStrings = new SparseArray<>();
    /**
     * Page callback for a photo share. openSharePhoto sets it and sharePageInfo clears it, so only
     * photo shares keep a callback.
     */
    private SharePhotoAction.OnShareDone jsCallbacks;
    private String pageTitle;
    private String shareUrl;
    private String imagePath;
    private String currentUrl;
    /**
     * Starts as a single space, which TextUtils.isEmpty treats as non-empty, so shareImage passes
     * it through unchanged until a bridge call replaces it.
     */
    private String shareDesc = " ";
    /**
     * Selects the branch in shareByType: 1 goes through prepareAndShare, 2 posts a
     * SavePictureRunnable, and any other value shares nothing when a URL is set.
     */
    private int shareType;
    /**
     * Nothing in this class assigns this flag, so isPendingShare reports its default of false.
     */
    private boolean pendingShare;
    /**
     * Set by the setSaveAlbum bridge call. sharePageInfo uses it as a dialog flag, and shareImage
     * uses it to post a background BrowserLoadRunnable.
     */
    private boolean pendingSaveAlbum;
    /**
     * Set only by openSharePhoto and read by shareFromCache, which posts a BrowserReloadRunnable
     * when it is true.
     */
    private boolean saveAlbum;
    /**
     * Handler built by ShareHandlerFactory for the latest share. It stays null until a share
     * starts and is given to cancelShareTask on destroy.
     */
    private AnimationController shareTask;

    /**
     * -1001 means that no promotion id came with the intent or the saved state. It is still sent
     * with every share statistic.
     */
    private int promotionId = -1001;

    private ServiceConnection shareServiceConnection;
    private ServiceConnection circleServiceConnection;
    private IBrowser remoteService;
    /**
     * serviceProxy and remoteService change only through the static setters below. Both stay null
     * until the matching connection delivers a service.
     */
    private IGlobalService serviceProxy;

    private Uri imageUri;
    /**
     * Result for a camera capture. The photo path comes from imageUri, which must be stored
     * through setImageUri before the capture starts.
     */
    private static final int REQUEST_CODE_680 = 680;
    /**
     * Result for a file pick. The picked content URI arrives in the result Intent.
     */
    private static final int REQUEST_CODE_681 = 681;

    /**
     * Holds this activity only weakly, so the remote service cannot keep it alive. It is removed
     * from serviceProxy in unbindServices.
     */
    private IComponentCallback componentCallback = new ActivityCallback(this);
    /**
     * Binder stub that sends add-friend results from the remote side to whichever dialog addFriend
     * opened last.
     */
    private CallbackHolder callbackHolder = new CallbackHolder();

    /**
     * Remote state callback. onFinish closes the owning activity if it has not been collected yet,
     * and isCompleted always reports false.
     */
    static class ActivityCallback extends WeakOwnerCallback<Activity> {
        ActivityCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onFinish() throws RemoteException {
            Activity activity = getOwner();
            Logger2.warn(TAG, "IComponentCallback  onFinish activity = " + activity);
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public boolean isCompleted() throws RemoteException {
            return false;
        }
    }

    /**
     * Stub that keeps only a weak reference to the latest dialog. A result that arrives after the
     * dialog is gone is dropped without error.
     */
    public static class CallbackHolder extends IBrowserCallback.BrowserCallbackStub {
        private WeakReference<AddFriendDialogFragment> dialogRef;

        public void setDialog(AddFriendDialogFragment dialog) {
            // Clears the earlier reference so that results can reach only the newest dialog and
            // never one that was replaced.
            if (null != dialogRef) {
                dialogRef.clear();
            }
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onResult(int v, String s) throws RemoteException {
            // Does nothing when no dialog was ever set or the dialog has been collected; otherwise
            // the code and message go to handleSendResult.
            if (null != dialogRef) {
                AddFriendDialogFragment fragment = dialogRef.get();
                if (null != fragment) {
                    fragment.handleSendResult(v, s);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before setSwipeGestureEnabled, because getSwipeBackLayout reads it
        // and would throw on null.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
        setSwipeGestureEnabled(true);
        final int layoutRes = R.layout.activity_promotion;
        setContentView(layoutRes);
        // Extras are read before initBrowserFragment, which copies extraData into the fragment
        // arguments. initWebView must also run before onResume uses browserWebView.
        readIntentExtras();
        initWebView();
        initBrowserFragment();
        bindServices();
        // The intent value is read first, and a saved state then overrides it. With no extra and
        // no saved state, the id stays -1001.
        promotionId = getIntent().getIntExtra("promotion_id", -1001);
        if (savedInstanceState != null) {
            promotionId = savedInstanceState.getInt("promotion_id", -1001);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated activity keeps reporting share statistics under the same
        // promotion.
        outState.putInt("promotion_id", promotionId);
        super.onSaveInstanceState(outState);
    }

    private void bindServices() {
        // Each connection gets this activity. The first binds the global service and the second
        // binds the browser service.
        shareServiceConnection = new BrowserServiceConnection(this);
        GlobalServiceBinder.bindGlobalService(this, shareServiceConnection);
        circleServiceConnection = new BrowserServiceConnection2(this);
        GlobalServiceBinder.bindBrowserService(this, circleServiceConnection);
    }

    private void unbindServices() {
        // The state callback is removed while the proxy is still bound. A RemoteException is only
        // logged, so both unbind calls still run.
        if (serviceProxy != null) {
            try {
                serviceProxy.removeStateCallback(componentCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Both connections go through unbindGlobalService, the browser-service connection
        // included.
        GlobalServiceBinder.unbindGlobalService(this, shareServiceConnection);
        GlobalServiceBinder.unbindGlobalService(this, circleServiceConnection);
    }

    protected void readIntentExtras() {
        // share_on defaults to true. extraData stays null when the extra is missing.
        shareOn = getIntent().getBooleanExtra("share_on", true);
        extraData = getIntent().getStringExtra("extra_data");
    }

    /**
     * Attaches or restores the browser fragment and prepares the share dialog.
     */
    protected void initBrowserFragment() {
        // The builder is rebuilt even when a fragment is restored. setBuilder then gives the
        // restored fragment listeners bound to this new activity instance instead of a destroyed
        // one.
        final InnerBrowserFragment.Builder builder = buildFragmentConfig();
        webViewFragment = (InnerBrowserFragment) getSupportFragmentManager().
                findFragmentByTag(InnerBrowserFragment.TAG);
        if (webViewFragment == null) {
            webViewFragment = InnerBrowserFragment.newInstance(builder);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, webViewFragment, InnerBrowserFragment.TAG);
            // commitAllowingStateLoss lets the add go through without throwing if the state has
            // already been saved.
            transaction.commitAllowingStateLoss();
        } else {
            webViewFragment.setBuilder(builder);
        }
        // extra_data reaches the fragment only when it is non-empty and the fragment already has
        // an arguments bundle; otherwise it is dropped.
        if (!TextUtils.isEmpty(extraData)) {
            Bundle argument = webViewFragment.getArguments();
            if (argument != null) {
                argument.putString("extra_data", extraData);
            }
        }
        // A dialog restored by the fragment manager is reused, and setupShareDialog then gives it
        // fresh listeners and items.
        shareDialog = (ShareDialogFragment) getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG);
        if (shareDialog == null) {
            shareDialog = ShareDialogFragment.newInstance(new ShareListProvider());
        }
        setupShareDialog();
    }

    private void setupShareDialog() {
        if (shareDialog != null) {
            // The operation items are always the same two entries, refresh and copy_link, from
            // buildShareList.
            shareDialog.setOperationItems(buildShareList());
            shareDialog.setShareListener(new BrowserShareListener(this));
            shareDialog.setDismissListener(new ShareDismissListener(this));
        }
    }

    private void initWebView() {
        browserWebView = new JsImageBridge(this);
    }

    /**
     * Builds the browser fragment configuration from the launch intent.
     */
    private InnerBrowserFragment.Builder buildFragmentConfig() {
        // A missing or empty init_url falls back to a fixed default page.
        String initUrl = getIntent().getStringExtra("init_url");
        if (TextUtils.isEmpty(initUrl)) {
            initUrl = "http://www.baidu.com";
        }
        final InnerBrowserFragment.Builder builder = new InnerBrowserFragment.Builder(initUrl);
        // This activity is the command script listener, so page commands arrive at the
        // BrowserBridge methods below. The extra data is the download directory and may be null.
        builder.setCacheOptions(true, true)
                .setRightClickListener(new BrowserClickListener(this))
                .setUrlHandler(new BrowserUrlInterceptor(this))
                .setPageListener(new BrowserWebViewCallback(this))
                .setTopBarColor(ContextCompat.getColor(activityContext, R.color.common_topbar_bg_color))
                .setExtraData(loadStoragePath())
                .setCommandScriptListener(this);
        return builder;
    }

    private String loadStoragePath() {
        // Returns null after a toast when either storage exception is thrown, so the fragment can
        // receive a null path.
        String storagePath = null;
        try {
            storagePath = StorageUtils2.getDownloadPath();
        } catch (SDCardStateException e) {
            ToastUtils2.showGrayToastRes(activityContext, R.string.not_enough_storage_size);
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ToastUtils2.showGrayToastRes(activityContext, R.string.less_storage_size);
            e.printStackTrace();
        }
        return storagePath;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading dialog left over from a share or download. The JS interface is then
        // attached again to the fragment's WebView on every resume.
        reloadCurrentPage();
        browserWebView.addJavaScriptInterface(webViewFragment.getWebView());
    }

    @Override
    public void onBackPressed() {
        // The fragment handles the back press first, for example by going back in page history.
        // Only when it declines does the activity close.
        if (!webViewFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_680:
                // -1 is Activity.RESULT_OK. imageUri is cleared after delivery so that a later
                // result cannot send the same photo again.
                if (-1 == resultCode) {
                    if (imageUri != null && webViewFragment != null) {
                        ImageUploadHandler.deliverPhoto(webViewFragment.getWebView(), imageUri.getPath());
                        imageUri = null;
                    }
                }
                break;
            case REQUEST_CODE_681:
                if (-1 == resultCode) {
                    if (webViewFragment != null) {
                        // data is dereferenced without a null check, so this branch relies on the
                        // picker returning an Intent with OK.
                        FileChooserHandler.loadFromUri(webViewFragment.getWebView(), data.getData());
                    }
                }
                break;
            default:
                // Any other request code goes to the fragment, which started that request itself.
                webViewFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public void showShareDialog(boolean tipVisible, boolean operationsVisible) {
        if (shareDialog == null) {
            shareDialog = ShareDialogFragment.newInstance(new ShareListProvider());
            setupShareDialog();
        }
        // A dialog that is already showing is dismissed, and a ShareDialogReshower is posted to
        // show it again with the new flags once the dismissal has run.
        if (shareDialog.isAdded()) {
            shareDialog.dismissAllowingStateLoss();
            activityHelper.post(new ShareDialogReshower(this, operationsVisible, tipVisible));
        } else {
            // The flags are passed crosswise. For example, sharePageInfo calls this with (false,
            // pendingSaveAlbum), which sets tip visibility to pendingSaveAlbum and operations
            // visibility to false. handleShareAction later passes isOperationsVisible (false) to
            // shareByType as tipVisible.
            shareDialog.setTipVisible(operationsVisible);
            shareDialog.setOperationsVisible(tipVisible);
            shareDialog.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }

    private List<ShareBean> buildShareList() {
        // Fixed operation entries only; their type strings are the ones handleShareAction matches.
        List<ShareBean> shareList = new ArrayList<>();
        ShareBean shareRefresh = new ShareBean();
        ShareBean shareCopyLink = new ShareBean();
        shareRefresh.setType("refresh");
        shareCopyLink.setType("copy_link");
        shareList.add(shareRefresh);
        shareList.add(shareCopyLink);
        return shareList;
    }

    private void handleShareAction(final ShareBean item) {
        switch (item.getType()) {
            case "refresh":
                webViewFragment.refresh();
                break;
            case "copy_link":
                ClipboardManager clipboardManager =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the URL currently loaded in the fragment, not the shareUrl supplied by
                // the page.
                ClipData clipData = ClipData.newPlainText(null, webViewFragment.getCurrentUrl());
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils2.showGrayToastRes(this, R.string.copy_link_finish_tip);
                break;
            default:
                // A title or link the page did not supply is taken from the page being shown at
                // that moment.
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = webViewFragment.getCurrentTitle();
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = webViewFragment.getCurrentUrl();
                }
                Logger2.debug(TAG, "share url:" + shareUrl + "\ntitle:" + pageTitle + "\npic_url:" + imagePath + "\ndesc:" + shareDesc);
                // The dialog's operations flag becomes tipVisible. For a photo share of type 1,
                // openSharePhoto showed the dialog with operations visible, so the share takes the
                // shareFromCache path.
                shareByType(item, shareDialog.isOperationsVisible());
                break;
        }
        // Runs for every item, including the platform shares that started a task above.
        shareDialog.dismissAllowingStateLoss();
    }

    /**
     * Passes a bridge URI from the page to the JS action handler.
     *
     * @param uri URI requested by the page.
     */
    private boolean handleUriIntent(Uri uri) {
        Logger2.debug("WebviewJsBridge", "Receive uri -> " + uri);
        // Because of the short-circuit, URIs with an unsupported scheme never reach handleUri and
        // return false, so the WebView handles them itself.
        return JsActionFactory.isSupportedScheme(uri) &&
                JsActionFactory.handleUri(this, webViewFragment.getWebView(), uri, this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views held by the swipe layout are found too. The null check covers calls made before
        // onCreate creates the helper.
        return (v == null && swipeBackHelper != null)
                ? swipeBackHelper.findViewById(id) : v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    public void setSwipeGestureEnabled(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void onMessage(Message message) {
    }

    @Override
    protected void onStop() {
        // Clears any loading dialog before the activity stops, so no dialog is left behind a
        // stopped window.
        reloadCurrentPage();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorded page URL is reset, the share handler is told to stop, and the service
        // connections are released.
        EffectStats.setCurrentH5Url("");
        cancelShareTask();
        unbindServices();
    }

    public void showCirclesLoading() {
        showLoadingDialogCancelable(activityContext, R.string.my_circles_loading, true);
    }

    /**
     * Dismisses the loading dialog.
     */
    public void reloadCurrentPage() {
        // Loads no page. onResume and onStop call this only to clear a leftover loading dialog.
        dismissLoadingDialog();
    }

    public void cancelShareTask() {
        // shareTask is null until a share handler has been created. Otherwise attach is called on
        // the current handler.
        if (shareTask != null) {
            shareTask.attach();
        }
    }

    public void setShareUrl(String url, boolean special) {
        this.currentUrl = url;
        // A special URL selects type 2 (saving the picture in the background). Any other URL
        // selects type 1 (cached or downloaded image).
        if (special) {
            this.shareType = 2;
        } else {
            this.shareType = 1;
        }
    }

    protected void evaluateJs(String jsString) {
        if (webViewFragment != null) {
            // Each of these wrappers does nothing while the fragment is null.
            webViewFragment.loadScript(jsString);
        }
    }

    protected void callJsFunction(String method, String onClick) {
        if (webViewFragment != null) {
            webViewFragment.loadUrlWithData(method, onClick);
        }
    }

    /**
     * Hides the right top-bar button; openWebViewPage calls it when required.first is false.
     */
    protected void resumeWebViewState() {
        if (webViewFragment != null) {
            webViewFragment.hideRightButton();
        }
    }

    /**
     * Shows the right top-bar button; openWebViewPage calls it when required.first is true.
     */
    protected void pauseWebViewState() {
        if (webViewFragment != null) {
            webViewFragment.showRightButton();
        }
    }

    /**
     * Hides the top bar; openWebViewPage calls it when required.second is true.
     */
    protected void showErrorState() {
        if (webViewFragment != null) {
            webViewFragment.hideTopBar();
        }
    }

    protected void hideErrorState() {
        if (webViewFragment != null) {
            webViewFragment.showTopBar();
        }
    }

    /**
     * Share photo with status of {@link ShareBean}.
     *
     * @param shareItem DialogFragment operation ShareBean.
     */
    private void shareImage(final ShareBean shareItem) {// 分享接口
        // With no image, the default cover is shared. With an image and pendingSaveAlbum set, a
        // BrowserLoadRunnable is posted to the background in addition to the share.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = ShareCoverHelper.getDefaultCoverPath(this);
        } else if (pendingSaveAlbum) {
            postBackgroundTask(new BrowserLoadRunnable(this));
        }
        // A null description becomes "" before it is passed to the share handler.
        if (TextUtils.isEmpty(shareDesc)) {
            shareDesc = "";
        }
        shareTask = ShareHandlerFactory.createShareHandler(this, shareItem, shareUrl, pageTitle, imagePath,
                shareDesc);
        // A null handler means nothing is shared: no statistics are sent and no loading dialog
        // appears.
        if (shareTask != null) {
            // Callbacks are attached before execute, so the handler has somewhere to report
            // progress and errors from the start.
            bindShareProgress(shareItem);
            reportShareStatistics(shareItem);
            showLoadingDialogCancelable(activityContext, R.string.my_circles_loading, true);
            shareTask.execute();
        }
    }

    private void scanMediaFile(String filePath) {
        // Asks the media scanner to index the file so that a saved image appears in the gallery. A
        // missing file sends nothing.
        if (FileUtils2.isFileExists(filePath)) {
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(filePath)));
            activityContext.sendBroadcast(intent);
        }
    }

    /**
     * Reports share statistics for the chosen platform.
     *
     * @param shareItem chosen share platform.
     */
    private void reportShareStatistics(final ShareBean shareItem) {
        // Only the five platform types are counted. Any other type is ignored, and -1001 is sent
        // when no promotion is set.
        switch (shareItem.getType()) {
            case "qq_friends":
                StatisticsReporter.reportH5ShareQq(promotionId);
                Logger2.debug(TAG, "statisticQQFriendsShare id:" + promotionId);
                break;
            case "qq_zone":
                StatisticsReporter.reportH5ShareQzone(promotionId);
                Logger2.debug(TAG, "statisticQQZoneShare id:" + promotionId);
                break;
            case "weixin_friends":
                StatisticsReporter.reportH5ShareWechat(promotionId);
                Logger2.debug(TAG, "statisticWechatFriendsShare id:" + promotionId);
                break;
            case "weixin_zone":
                StatisticsReporter.reportH5ShareMoments(promotionId);
                Logger2.debug(TAG, "statisticWechatZoneShare id:" + promotionId);
                break;
            case "weibo":
                StatisticsReporter.reportH5ShareWeibo(promotionId);
                Logger2.debug(TAG, "statisticWeiBoShare id:" + promotionId);
                break;
            default:
                break;
        }
    }

    private void bindShareProgress(final ShareBean shareItem) {
        // The text shown when the target app is missing is computed up front and given to a single
        // callback that acts as both view and data callback.
        String shareType = ShareHandlerFactory.getAppNotFoundMessage(this, shareItem);
        BrowserDownloadCallback downloadCallback = new BrowserDownloadCallback(this, shareType, shareItem.getType());
        shareTask.setViewCallback(downloadCallback);
        shareTask.setDataCallback(downloadCallback);
    }

    /**
     * Share data that downloaded from network.
     *
     * @param shareItem DialogFragment operation ShareBean.
     */
    private void shareFromCache(final ShareBean shareItem) {
        // Does nothing without an image path. This path shares only the image, without title, link
        // or description.
        if (!TextUtils.isEmpty(imagePath)) {
            if (saveAlbum) {
                postBackgroundTask(new BrowserReloadRunnable(this));
            }
            shareTask = ShareHandlerFactory.createSimpleShareHandler(this, shareItem, imagePath);
            if (shareTask != null) {
                bindShareProgress(shareItem);
                reportShareStatistics(shareItem);
                showLoadingDialogCancelable(activityContext, R.string.my_circles_loading, true);
                shareTask.execute();
            }
        }
    }

    private void shareByType(ShareBean shareItem, boolean tipVisible) {
        // Cases: no URL and tip hidden shares whatever image is set; no URL and tip shown does
        // nothing; with a URL, type 1 uses prepareAndShare and type 2 saves in the background
        // behind a non-cancelable loading dialog.
        if (TextUtils.isEmpty(currentUrl) && !tipVisible) {
            shareImage(shareItem);
        } else if (!TextUtils.isEmpty(currentUrl)) {
            if (1 == shareType) {
                prepareAndShare(shareItem, tipVisible);
            } else if (2 == shareType) {
                showLoadingDialogCancelable(BrowserActivity.this, R.string.builtin_browser_dialog_loading_tip, false);
                postBackgroundTask(new SavePictureRunnable(this, tipVisible, shareItem));
            }
        }
    }

    private void prepareAndShare(ShareBean shareItem, boolean tipVisible) {
        // The old path is cleared so a previous share's image cannot be reused. The cache name is
        // an MD5 of the URL, so the same URL hits the same file.
        this.imagePath = null;
        final String fileName = FileNames.createImageFileName(currentUrl);
        final String cache = FileNames.buildCachePath(fileName);
        if (FileUtils2.isFileExists(cache)) {
            this.imagePath = cache;
            if (tipVisible) {
                shareFromCache(shareItem);
            } else {
                shareImage(shareItem);
            }
        } else {
            DownloadHandle task = DownloadManager.getInstance().getTask(currentUrl);
            if (task != null) {
                // A successful task whose file still exists is shared directly. If the file is
                // gone, the task is removed and downloaded again.
                switch (task.getState()) {
                    case SUCCESS:
                        imagePath = task.getFilePath();
                        if (FileUtils2.isFileExists(imagePath)) {
                            Logger2.debug(TAG, "download already path:" + imagePath);
                            if (tipVisible) {
                                shareFromCache(shareItem);
                            } else {
                                shareImage(shareItem);
                            }
                            return;
                        } else {
                            DownloadManager.getInstance().removeTask(task);
                        }
                        break;
                    case STARTED:
                    case WAITING:
                    case LOADING:
                        // A download for this URL is already running, so nothing new starts and
                        // its own callback continues the share.
                        return;
                    default:
                        break;
                }
            }
            // The loading dialog is cancelable, and DownloadDismissListener handles the user
            // cancelling it.
            showLoadingDialogInternal(activityContext, R.string.builtin_browser_dialog_loading_tip,
                    new DownloadDismissListener(this), true);
            String img_filename = FileNames.createImageFileName(currentUrl);
            final String disk_cache_path = FileNames.buildCachePath(img_filename);
            // The download writes to the same cache path checked above, so the next share of this
            // URL is a cache hit. PictureDownloadCallback holds tipVisible and the item so it can
            // continue the share.
            DownloadManager.getInstance().addTask(currentUrl, img_filename, disk_cache_path,
                    true, false, new PictureDownloadCallback(this, tipVisible, shareItem));
        }
    }

    /**
     * Decodes a base64 PNG data URL and saves the image to a file.
     *
     * @return the saved file path, or null if nothing was saved.
     */
    private String decodeBase64Image(String base64P) {
        // Null or empty input returns null. The 22-character PNG data-URL prefix is removed only
        // when present, so plain base64 is accepted too.
        if (!TextUtils.isEmpty(base64P)) {
            String data = base64P;
            String base64Prefix = "data:image/png;base64,";
            if (data.startsWith(base64Prefix)) {
                data = data.substring(base64Prefix.length());
            }
            // Locks on the activity, so decodes started from several threads run one at a time.
            synchronized (this) {
                try {
                    byte[] imageAsBytes = Base64.decode(data, Base64.NO_WRAP);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                    // Bytes that do not decode to a valid bitmap return null. Otherwise the bitmap
                    // is saved as JPEG at quality 90 under a timestamp name.
                    if (BitmapUtils2.isValidBitmap(bitmap)) {
                        String filePath = FileNames.createDefaultImagePath();
                        return BitmapSaver.saveBitmapToFile(filePath, bitmap, 90);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The storage path is joined to the file name without adding a separator, so getStoragePath
     * must already end with one.
     */
    public static final class FileNames {
        /**
         * Creates a temp path with a timestamp file name.
         */
        public static String createDefaultImagePath() {
            String tmpName = createTimestampFileName();
            return StoragePathProvider.getStoragePath() + tmpName;
        }

        /**
         * Creates a file name from the current time.
         */
        public static String createTimestampFileName() {
            // The resolution is one second: the name is 14 digits followed by ".jpg", and two
            // calls in the same second return the same name.
            Date now = new Date();

            SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

            return date_format.format(now) + ".jpg";
        }

        /**
         * Gen image with MD5 file name.
         *
         * @param url use md5 to process image name.
         */
        public static String createImageFileName(String url) {
            String img_filename = null;
            try {
                // The MD5 name makes a URL map to a stable file. If hashing fails, the timestamp
                // fallback differs from call to call and never matches a later cache lookup.
                img_filename = FileUtils.getStringMd5(url) + ".jpg";
            } catch (Exception e) {
                e.printStackTrace();
                img_filename = createTimestampFileName();
            }
            return img_filename;
        }

        public static String buildCachePath(String img_filename) {
            return StoragePathProvider.getStoragePath() + img_filename;
        }

    }

    private void showDialogText(final String eventStatus) {
        if (shareDialog != null) {
            // The status string goes straight to the dialog; nothing happens while no dialog
            // exists.
            shareDialog.dispatchShareAction(eventStatus);
        }
    }

    @Override
    public void openShare(Context context, String shareBean) {
        showDialogText(shareBean);
    }

    @Override
    public void setSaveAlbum(Context context, boolean save) {
        // Only stored here; sharePageInfo and shareImage read it later.
        this.pendingSaveAlbum = save;
    }

    @Override
    public void openSharePhoto(Context context, WebView webView, int shareType, String shareTitle, String shareLink,
                               String shareText, String shortUrl, boolean save_album, SharePhotoAction.OnShareDone jsCallbacks) {
        // The image path is reset so the coming share picks its image again. The description may
        // be null, and shareImage turns that into "".
        this.browserWebView.setSaveAlbum(save_album);
        this.jsCallbacks = jsCallbacks;
        this.pageTitle = shareTitle;
        this.shareDesc = shareText;
        this.shareUrl = shortUrl;
        this.imagePath = null;
        this.saveAlbum = save_album;
        this.shareType = shareType;
        // For type 1 the link becomes currentUrl and the dialog opens with operations visible. For
        // any other type no dialog opens here, and the page's postImageData script runs instead.
        if (1 == shareType) {
            this.currentUrl = shareLink;
            showShareDialog(true, save_album);
        } else {
            evaluateJs("javascript:window.postImageData();");
        }
    }

    @Override
    public void sharePageInfo(Context context, String anchor, String shareTitle, String shareDesc, String shortUrl) {
        // Clears jsCallbacks, so a page share never reports back to an earlier photo callback. The
        // type is fixed at 1.
        this.jsCallbacks = null;
        this.pageTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.currentUrl = anchor;
        this.shareUrl = shortUrl;
        this.imagePath = null;
        this.shareType = 1;
        showShareDialog(false, pendingSaveAlbum);
    }

    @Override
    public void reportEvent(Context context, String eventName, HashMap<String, String> params) {
        Analytics.onEvent(eventName, params);
    }

    /**
     * Loads a page with a script and toggles the right button and the top bar.
     */
    @Override
    public void openWebViewPage(Context context, boolean assets, String url, String jsStr, BooleanPair required) {
        if (assets) {
            callJsFunction("file://" + url, jsStr);
        } else {
            callJsFunction(url, jsStr);
        }
        // required.first picks the right button (true shows it) and required.second the top bar
        // (true hides it).
        if (required.first) {
            pauseWebViewState();
        } else {
            resumeWebViewState();
        }
        if (required.second) {
            showErrorState();
        } else {
            hideErrorState();
        }
    }

    @Override
    public boolean isPackageInstalled(Context context, String resultUrl) {
        // Ignores resultUrl. It asks for camera permission with a BrowserImageChooser as the
        // follow-up and always returns true.
        requestCameraPermission(new BrowserImageChooser(this));
        return true;
    }

    @Override
    public boolean canHandleScheme(Context context, String resultPath) {
        // Always false, so the bridge never treats a scheme as handled here.
        return false;
    }

    @Override
    public void downloadFile(Context context, String url, String destPath, BridgeListener.DownloadCallback listener) {
        // Asynchronous: the download is written to destPath, and the bridge listener is handed to
        // FileDownloadHandler.
        HttpManager.getAsyncClient().get(url, new FileDownloadHandler(this, new File(destPath), listener));
    }

    @Override
    public void setLoadingVisible(Context context, boolean visible) {
        if (visible) {
            // Uses the context given by the bridge rather than this activity's own context.
            showLoadingDialog(context, R.string.builtin_browser_dialog_loading_tip);
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public String sendRequest(Context context, String url, HashMap<String, String> header, RequestOptions options) {
        Header[] headers = null;
        // A null or empty map sends no headers at all (null), not an empty array.
        if (header != null && header.size() > 0) {
            headers = new Header[header.size()];
            int hc = 0;
            for (Map.Entry<String, String> entry : header.entrySet()) {
                headers[hc] = new BasicHeader(entry.getKey(), entry.getValue());
                hc++;
            }
        }
        // Runs on the synchronous client and returns its response body to the bridge caller.
        return HttpManager.getSyncClient().get(url, headers, null);
    }

    @Override
    public String sendRequestWithHeaders(Context context, String postUrl, HashMap<String, String> params, HashMap<String, String> header, RequestOptions options) {
        Header[] headers = null;
        if (header != null && header.size() > 0) {
            headers = new Header[header.size()];
            int hc = 0;
            for (Map.Entry<String, String> entry : header.entrySet()) {
                headers[hc] = new BasicHeader(entry.getKey(), entry.getValue());
                hc++;
            }
        }
        RequestParams requestParams = new RequestParams();
        // Every entry becomes a form parameter. A null or empty map posts an empty RequestParams.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        return HttpManager.getSyncClient().post(postUrl, headers, requestParams);
    }

    @Override
    public String requestGet(Context context, String url, ArrayList<String> paramNames, HashMap<String, String> params, RequestOptions options) {
        // params must be non-null. The access token is added to it, and the map then travels as
        // request headers, because sendRequest receives params in its header slot.
        params.put("access_token", AccountManager2.getInstance().getAccessToken());
        // A missing leading slash is added, so "user/info" becomes "/user/info" before the host is
        // prepended.
        if (!url.startsWith("/")) {
            url = "/" + url;
        }
        StringBuilder sb = new StringBuilder(ServerConfig.getApiSslHost() + url);
        // '?' is added only when the path has no query yet, so buildSignedUrl can append its
        // parameters.
        if (!url.contains("?")) {
            sb.append('?');
        }
        url = HttpManager2.buildSignedUrl(sb, paramNames, context, null, null, EffectStats.getChannelId(),
                Double.MIN_VALUE, Double.MIN_VALUE, null);
        // Common parameters are turned off for this one call because the signed URL already
        // carries them. The earlier setting is put back afterwards.
        boolean original = HttpManager.getSyncClient().isAppendCommonParams();
        HttpManager.getSyncClient().setAppendCommonParams(false);
        String response = sendRequest(context, url, params, options);
        HttpManager.getSyncClient().setAppendCommonParams(original);
        return response;
    }

    @Override
    public String requestPost(Context context, String url, HashMap<String, String> params, HashMap<String, String> header, RequestOptions options) {
        // header and params must both be non-null. The token is sent as a header, and the common
        // parameters are merged into the caller's params map.
        header.put("access_token", AccountManager2.getInstance().getAccessToken());
        if (!url.startsWith("/")) {
            url = "/" + url;
        }
        String appKey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";
        params.putAll(HttpManager2.buildCommonParams(context, appKey, appSecret, EffectStats.getChannelId(),
                Double.MIN_VALUE, Double.MIN_VALUE, null));
        // The parameters are signed against the normalized path and copied into a new map for the
        // POST body.
        HashMap<String, String> requestMap = new HashMap<>(HttpManager2.signParams(url, params));

        String postUrl = ServerConfig.getApiSslHost() + url;
        boolean original = HttpManager.getSyncClient().isAppendCommonParams();
        // Same toggle as in requestGet: common parameters are off only for this signed request,
        // and the earlier setting is put back afterwards.
        HttpManager.getSyncClient().setAppendCommonParams(false);
        String response = sendRequestWithHeaders(context, postUrl, requestMap, header, options);
        HttpManager.getSyncClient().setAppendCommonParams(original);
        return response;
    }

    @Override
    public void injectScript(Context context, WebView webView, String requestUrl) {
        // Only shows a debug toast with the request URL; the WebView is not used.
        DebugHelper.showToast(context, "requestUrl:" + requestUrl + " onRequestProxyShowError");
    }

    @Override
    public void openAnonymousChat(Context activity, String encryptedId) {

    }

    @Override
    public void addFriend(String userId, String userName, String reason) {
        // If any of the three values is empty, no dialog is shown.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(reason)) {
            final AddFriendDialogFragment addFriendDialogFragment = AddFriendDialogFragment.newInstance(userId, userName, reason);
            addFriendDialogFragment.setListener(new ServiceEventForwarder(this));
            if (callbackHolder != null) {
                // The holder gets the dialog before it is shown, so results from the remote
                // service can reach it.
                callbackHolder.setDialog(addFriendDialogFragment);
            }
            addFriendDialogFragment.show(getSupportFragmentManager(), "add_friend_dialog_fragment");
        }
    }

    @Override
    public void closeCircle() {
        // Needs the browser service to be bound; otherwise nothing happens. The activity finishes
        // only if the remote call did not throw.
        if (remoteService != null) {
            try {
                remoteService.startRpCircleCreate();
                finish();
            } catch (RemoteException e) {
                Logger2.error(TAG, e.toString());
            }
        }
    }

    public static Intent createIntent(final Context context, final String url) {
        // Only the page URL is set; share_on then defaults to true and promotion_id to -1001.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("init_url", url);
        return intent;
    }

    public static Intent createShareIntent(final Context context, final String url, String targetData, boolean defaultShare) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("init_url", url);
        intent.putExtra("extra_data", targetData);
        // Sets the three extras read by readIntentExtras and buildFragmentConfig.
        intent.putExtra("share_on", defaultShare);
        return intent;
    }

    public static Intent createPromotionIntent(final Context context, final String url, @NonNull ShareItemInfo promotion) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("init_url", url);
        // The promotion's status value becomes promotion_id, which all share statistics report.
        intent.putExtra("promotion_id", promotion.getStatus());
        return intent;
    }

    // Field access for this class's listener and task helpers.
    public static String getCurrentUrl(BrowserActivity owner) {
        // Returns the URL that shareByType and prepareAndShare act on, not the page shown in the
        // fragment.
        return owner.currentUrl;
    }

    public static String getImagePath(BrowserActivity owner) {
        // May be null until a share chooses an image. Download and save callbacks can replace it
        // through setImagePath.
        return owner.imagePath;
    }

    public static SharePhotoAction.OnShareDone getJsCallbacks(BrowserActivity owner) {
        return owner.jsCallbacks;
    }

    public static void doShare(BrowserActivity owner, ShareBean item) {
        owner.handleShareAction(item);
    }

    public static boolean handleUri(BrowserActivity owner, Uri uri) {
        return owner.handleUriIntent(uri);
    }

    public static void shareWithImage(BrowserActivity owner, ShareBean item) {
        owner.shareImage(item);
    }

    public static void shareCachedImage(BrowserActivity owner, ShareBean item) {
        owner.shareFromCache(item);
    }

    public static void scanMediaFileWith(BrowserActivity owner, String filePath) {
        owner.scanMediaFile(filePath);
    }

    public static String decodeBase64ImageWith(BrowserActivity owner, String base64) {
        return owner.decodeBase64Image(base64);
    }

    public static IGlobalService getServiceProxy(BrowserActivity owner) {
        return owner.serviceProxy;
    }

    public static void setServiceProxy(BrowserActivity owner, IGlobalService value) {
        // One of only two ways serviceProxy changes. unbindServices reads it to remove the state
        // callback.
        owner.serviceProxy = value;
    }

    public static IComponentCallback getComponentCallback(BrowserActivity owner) {
        return owner.componentCallback;
    }

    public static void setRemoteService(BrowserActivity owner, IBrowser value) {
        // closeCircle does nothing while this is null.
        owner.remoteService = value;
    }

    public static CallbackHolder getCallbackHolder(BrowserActivity owner) {
        return owner.callbackHolder;
    }

    public static IBrowser getRemoteService(BrowserActivity owner) {
        return owner.remoteService;
    }

    public static SparseArray<String> getSparseStrings(BrowserActivity owner) {
        return owner.sparseStrings;
    }

    public static InnerBrowserFragment getWebViewFragment(BrowserActivity owner) {
        return owner.webViewFragment;
    }

    public static void setImagePath(BrowserActivity owner, String value) {
        owner.imagePath = value;
    }

    public static void setJsCallbacks(BrowserActivity owner, SharePhotoAction.OnShareDone value) {
        owner.jsCallbacks = value;
    }

    public static Context getAppContext(BrowserActivity owner) {
        // Application context, which outlives this activity; getWindowContext returns the base
        // class's activityContext and getHostContext returns the activity itself.
        return owner.getApplicationContext();
    }

    public static Context getWindowContext(BrowserActivity owner) {
        return owner.activityContext;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Context getHostContext(BrowserActivity owner) {
        return owner;
    }

    public static Uri getImageUri(BrowserActivity owner) {
        return owner.imageUri;
    }

    public static void setImageUri(BrowserActivity owner, Uri uri) {
        owner.imageUri = uri;
    }

    /** The camera was refused: the denied permissions are named in a dialog. */
    public static void onShareListReady(BrowserActivity owner, List<String> deniedPermissions) {
        // Shows the dialog that lists the permissions the user refused.
        owner.showPermissionDeniedDialog(deniedPermissions);
    }

    public static int getPromotionId(BrowserActivity owner) {
        return owner.promotionId;
    }

    public static ShareDialogFragment getShareDialog(BrowserActivity owner) {
        return owner.shareDialog;
    }

    public static boolean isPendingShare(BrowserActivity owner) {
        // Always false, because nothing in this class assigns the field.
        return owner.pendingShare;
    }

    public static boolean isShareOn(BrowserActivity owner) {
        return owner.shareOn;
    }

    public static void setShareOn(BrowserActivity owner, boolean value) {
        // shareOn is read only through isShareOn; nothing in this class uses the value otherwise.
        owner.shareOn = value;
    }

    public static void setPageTitle(BrowserActivity owner, String value) {
        owner.pageTitle = value;
    }

    public static void setCurrentUrl(BrowserActivity owner, String value) {
        // Changes which URL prepareAndShare downloads, and whether shareByType takes its URL
        // branch or its local-image branch.
        owner.currentUrl = value;
    }
}
