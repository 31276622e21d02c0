/*
 * Hosts an in-app browser: a CommonWebView below a TopBarView, with an error placeholder that
 * takes the web view's place when a load fails or the network is down. newInstance stores the
 * start URL in the arguments and keeps the Builder in a field. onCreateView inflates the layout,
 * wires ChromeClient, WebViewClientImpl and DefaultCommandScriptListener, applies the builder once
 * and then loads the URL. Page events arrive through the WebViewListener methods and ChromeClient;
 * they update the title, back button and error view and are passed to the optional PageListener.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;
import com.renvozo.webview.core.CommonWebView;

/**
 * 内置浏览器界面.
 */
public class InnerBrowserFragment extends Fragment implements View.OnClickListener, WebViewListener {
    public static final String TAG = InnerBrowserFragment.class.getSimpleName();
    /**
     * Set when the left-sub button triggers a back press, so handleBackPressed lets that press
     * reach the activity instead of stepping back in web history.
     */
    private boolean backPressed = false;

    private CommonWebView webView;
    TopBarView topBar;
    private RelativeLayout errorPlaceholder;

    /**
     * Read once in initViews, before applyBuilder runs.
     */
    private boolean canDownloadApk = true;
    private boolean canSaveImage = true;
    /**
     * Copied from the builder in applyBuilder and read in onDestroy; clearDiskCache matters only
     * when clearCacheOnDestroy is true.
     */
    private boolean clearCacheOnDestroy = false;
    private boolean clearDiskCache = false;

    private UrlHandler urlHandler;
    PageListener pageListener;
    private PhotoChooserWebChromeClient chromeClient;
    /**
     * Held only until the first initViews: applyBuilder nulls it, so a later onCreateView does not
     * apply it again.
     */
    private Builder builder;

    public static InnerBrowserFragment newInstance(Builder builder) {
        InnerBrowserFragment fragment = new InnerBrowserFragment();

        Bundle args = new Bundle();
        // Only the start URL goes into the arguments. The builder lives in a field, so a fragment
        // the framework recreates through its no-argument constructor has no builder.
        args.putString("init_url", builder.initUrl);
        fragment.setArguments(args);
        fragment.setBuilder(builder);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources2.LayoutIds.fragment_inner_browser, container, false);
        initViews(root);

        return root;
    }

    private void initViews(View root) {
        webView = (CommonWebView) root.findViewById(AppResources2.ViewIds.web_view);
        topBar = (TopBarView) root.findViewById(AppResources2.ViewIds.top_bar);
        errorPlaceholder = (RelativeLayout) root.findViewById(AppResources2.ViewIds.page_error_placeholder);

        // Both left buttons and the placeholder route to onClick, which tells them apart by view
        // id; applyBuilder may set other listeners afterwards.
        topBar.setOnLeftClickListener(this);
        topBar.setOnLeftSubClickListener(this);
        errorPlaceholder.setOnClickListener(this);

        webView.setIsCanDownloadApk(canDownloadApk);
        webView.setIsCanSaveImageOnLongPress(canSaveImage);

        webView.setCommonWebViewListener(this);
        webView.setMTCommandScriptListener(new DefaultCommandScriptListener());
        // Must exist before applyBuilder, which calls setImageDirectory on it.
        chromeClient = new ChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClientImpl(this));

        // Applied before the first load so the user-agent suffix, listeners and command listener
        // are in place when the page starts.
        applyBuilder();

        // "extra_data" is not put into the arguments by newInstance, so it is null unless the
        // caller adds it.
        webView.loadWebUrlWithData(getArguments().getString("init_url"), null, null,
                getArguments().getString("extra_data"));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == topBar.getLeftSubView().getId()) {
            // Marks this press so handleBackPressed returns false and the activity handles back
            // itself, even when the web view has history.
            backPressed = true;
            getActivity().onBackPressed();
        } else if (id == topBar.getRightView().getId()) {
            // right button is clicked.
        } else if (id == topBar.getLeftView().getId()) {
            getActivity().onBackPressed();
        } else if (id == errorPlaceholder.getId()) {
            // handle error placeholder click.
            refresh();
        }
    }

    /**
     * Returns true only when it stepped the web view back. Example: after a left-sub click the
     * flag is reset and false is returned even if goBack were possible; on a plain press with
     * history, goBack runs and true is returned.
     */
    public boolean handleBackPressed() {
        boolean consumed = false;
        if (backPressed) {
            backPressed = false;
            consumed = false;
        } else if (webView != null && webView.canGoBack()) {
            consumed = true;
            webView.goBack();
        }
        return consumed;
    }

    public void setUrlHandler(UrlHandler urlHandler) {
        this.urlHandler = urlHandler;
    }

    public void refresh() {
        if (webView != null) {
            // Offline: the placeholder is shown and the listener gets error -2 without reloading.
            // Online: the placeholder is hidden if needed and the page reloads.
            if (!NetworkUtil2.isNetworkConnected(getActivity())) {
                if (errorPlaceholder.getVisibility() != View.VISIBLE) {
                    errorPlaceholder.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
                if (pageListener != null) {
                    pageListener.onError(-2, "net::ERR_ADDRESS_UNREACHABLE",
                            webView.getUrl());
                }
            } else {
                if (errorPlaceholder.getVisibility() == View.VISIBLE) {
                    errorPlaceholder.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                webView.reload();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            if (clearCacheOnDestroy) {
                // The cache is cleared before destroy because the web view cannot be used after
                // it.
                webView.clearCache(clearDiskCache);
            }
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean shouldHandleUri(CommonWebView view, Uri uri) {
        // A URI is consumed only when it is non-null, a handler is installed and that handler
        // accepts it; otherwise the web view handles it.
        return uri != null && urlHandler != null && urlHandler.handleUrl(uri);
    }

    @Override
    public boolean shouldInterceptUri(CommonWebView view, Uri uri) {
        return false;
    }

    @Override
    public boolean shouldInitPage(CommonWebView view) {
        return false;
    }

    @Override
    public boolean onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimeType, long contentLength) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (pageListener != null) {
            pageListener.onStarted(url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Title and back-button state are refreshed after every load, since the history may have
        // changed.
        updateTitle(view.getTitle());

        // A finished load brings the web view back if an earlier error had hidden it.
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
            errorPlaceholder.setVisibility(View.GONE);
        }

        if (pageListener != null) {
            pageListener.onFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        updateTitle(view.getTitle());

        // The placeholder replaces the web view; clicking it calls refresh.
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            errorPlaceholder.setVisibility(View.VISIBLE);
        }

        if (pageListener != null) {
            pageListener.onError(errorCode, description, failingUrl);
        }
    }

    public void updateTitle(String title) {
        topBar.setTitle(title);
        // The left-sub button acts as back, so it is shown only while the web view has history.
        if (webView.canGoBack()) {
            topBar.showLeftSub();
        } else {
            topBar.hideLeftSub();
        }
    }

    public void setTopBarColorDeferred(int color) {
        // Posted to the bar's message queue, so the color is applied later on the UI thread
        // through SetBarColorTask.
        topBar.post(new SetBarColorTask(this, color));
        topBar.requestFocus();
    }

    public void hideTopBar() {
        if (topBar != null) {
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
            }
        }
    }

    public void showTopBar() {
        if (topBar != null) {
            if (topBar.getVisibility() != View.VISIBLE) {
                topBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showBackButton() {
        topBar.showLeftSub();
    }

    public void hideBackButton() {
        topBar.hideLeftSub();
    }

    public void showLeftButton() {
        topBar.showLeft();
    }

    public void hideLeftButton() {
        topBar.hideLeft();
    }

    public void showRightButton() {
        topBar.showRight();
    }

    public void hideRightButton() {
        topBar.hideRight();
    }

    public void setLeftSubIcon(String text, Integer iconRes) {
        topBar.setLeftSubResource(text, iconRes);
    }

    public void setLeftButton(String text, Integer iconRes) {
        topBar.setLeftResource(text, iconRes);
    }

    public void setRightButton(String text, Integer iconRes) {
        topBar.setRightResource(text, iconRes);
    }

    public void setLeftSubClickListener(View.OnClickListener clickListener) {
        topBar.setOnLeftSubClickListener(clickListener);
    }

    public void setLeftClickListener(View.OnClickListener clickListener) {
        topBar.setOnLeftClickListener(clickListener);
    }

    public void setRightClickListener(View.OnClickListener clickListener) {
        topBar.setOnRightClickListener(clickListener);
    }

    public void loadScript(String script) {
        if (webView != null) {
            // Hands the string straight to loadWebUrl; nothing happens before the views exist.
            webView.loadWebUrl(script);
        }
    }

    public void loadUrlWithData(String url, String postData) {
        if (webView != null) {
            webView.loadWebUrlWithData(url, null, null, postData);
        }
    }

    public String getCurrentUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }
    
    public String getCurrentTitle() {
        if(webView != null) {
            return webView.getTitle();
        }
        return null;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setTitle(String title) {
        topBar.setTitle(title);
    }

    public void setWebViewListener(WebViewListener listener) {
        if (webView != null) {
            // Replaces this fragment as the web view's listener, so the title, error-view and
            // PageListener handling above stops unless the new listener does it.
            webView.setCommonWebViewListener(listener);
        }
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Runs once, since the builder is nulled at the end. Visibility, texts, icons, URL handler and
     * page listener are always applied, null values included. Click listeners, web view listener,
     * color and command listener are applied only when set.
     */
    private void applyBuilder() {
        if (builder != null) {
            if (builder.leftVisible) {
                showLeftButton();
            } else {
                hideLeftButton();
            }
            if (builder.rightVisible) {
                showBackButton();
            } else {
                hideBackButton();
            }

            if (builder.titleVisible) {
                showRightButton();
            } else {
                hideRightButton();
            }

            setLeftButton(builder.leftText, builder.leftIcon);
            setLeftSubIcon(builder.leftSubText, builder.leftSubIcon);
            setRightButton(builder.rightText, builder.rightIcon);

            if (builder.leftClickListener != null) {
                setLeftClickListener(builder.leftClickListener);
            }
            if (builder.leftSubClickListener != null) {
                setLeftSubClickListener(builder.leftSubClickListener);
            }
            if (builder.rightClickListener != null) {
                setRightClickListener(builder.rightClickListener);
            }
            if (builder.webViewListener != null) {
                setWebViewListener(builder.webViewListener);
            }
            setUrlHandler(builder.urlHandler);

            setPageListener(builder.pageListener);

            if (builder.topBarColor != null) {
                topBar.setTopBarBackgroundColor(builder.topBarColor);
            }

            // The suffix is appended to the existing user agent after a space; a null or empty
            // suffix leaves it unchanged.
            if (!TextUtils.isEmpty(builder.userAgentSuffix)) {
                webView.getSettings().setUserAgentString(
                        webView.getSettings().getUserAgentString() + " " + builder.userAgentSuffix);
            }

            if (builder.commandScriptListener != null) {
                webView.setMTCommandScriptListener(builder.commandScriptListener);
            }

            // extraData is handed to the photo chooser as its image directory.
            chromeClient.setImageDirectory(builder.extraData);

            clearCacheOnDestroy = builder.clearCacheOnExit;
            this.clearDiskCache = builder.clearDiskCache;

            setTitle(builder.title);

            builder = null;
        }
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }


    /**
     * Collects options for newInstance. Fields without a setter keep their defaults: leftVisible
     * true, rightVisible false, titleVisible true, texts, icons and the other listeners null.
     */
    public static final class Builder {
        private String initUrl;

        private String leftText;
        private Integer leftIcon;
        private String leftSubText;
        private Integer leftSubIcon;
        private String rightText;
        private Integer rightIcon;
        private String title;
        private boolean leftVisible = true;
        private boolean rightVisible = false;
        private boolean titleVisible = true;

        private String extraData;

        private View.OnClickListener leftClickListener;
        private View.OnClickListener rightClickListener;
        private View.OnClickListener leftSubClickListener;

        private boolean clearCacheOnExit = false;

        private boolean clearDiskCache = false;

        private Integer topBarColor;
        private UrlHandler urlHandler;

        private String userAgentSuffix;
        private WebViewListener webViewListener;
        private BridgeListener commandScriptListener;
        private PageListener pageListener;

        public Builder() {

        }

        /**
         * With the no-argument constructor, initUrl stays null.
         */
        public Builder(String initUrl) {
            this.initUrl = initUrl;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder setCommandScriptListener(BridgeListener commandScriptListener) {
            this.commandScriptListener = commandScriptListener;
            return this;
        }

        /**
         * clearDiskCache is used only when clearCacheOnExit is true.
         */
        public Builder setCacheOptions(boolean clearCacheOnExit, boolean clearDiskCache) {
            this.clearCacheOnExit = clearCacheOnExit;
            this.clearDiskCache = clearDiskCache;
            return this;
        }

        public Builder setTopBarColor(Integer topBarColor) {
            this.topBarColor = topBarColor;
            return this;
        }

        public Builder setUrlHandler(UrlHandler urlHandler) {
            this.urlHandler = urlHandler;
            return this;
        }

        public Builder setPageListener(PageListener pageListener) {
            this.pageListener = pageListener;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
            return this;
        }

    }

    /**
     * Receives page events from the fragment and from ChromeClient; onError also fires from
     * refresh when offline, with code -2.
     */
    public interface PageListener {

        void onTitleChanged(String title);

        void onError(int errorCode, String description, String url);

        void onFinished(String url);

        void onStarted(String url, Bitmap favicon);
    }

    /**
     * Its result is returned by shouldHandleUri; a null handler means no URI is consumed.
     */
    public interface UrlHandler {
        boolean handleUrl(Uri uri);
    }


}
