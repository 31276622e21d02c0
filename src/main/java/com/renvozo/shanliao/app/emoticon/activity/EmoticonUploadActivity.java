/*
 * Hosts a WebView page for uploading emoticons, with a top bar whose right button reloads and a
 * pull-to-refresh wrapper around the page. findViews sets up the views, starts the first load only
 * when the network is available, and otherwise switches to the reload layout. initListeners then
 * wires back, pull-to-refresh and reload. onSuccess, reached directly or through showError, hides
 * the WebView, shows the reload layout, starts the spinner and schedules RetryRunnable. Helper
 * classes read and change state, including the hasError flag, through the static accessors.
 */
package com.renvozo.shanliao.app.emoticon.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.BackClickListener2;
import unnamed.LoadUrlRunnable;
import unnamed.Logger3;
import unnamed.NetworkUtils;
import unnamed.ReloadClickListener2;
import unnamed.RetryRunnable;
import unnamed.ScreenUtils;
import unnamed.UploadRefreshListener;
import unnamed.UploadWebViewClient;

public class EmoticonUploadActivity extends BaseAppCompatActivity {

    private SwipeRefreshLayout swipeLayout;
    private WebView webView;
    private String url;
    private TextView backLabel;
    private TextView titleText;
    private TextView reloadText;
    private RelativeLayout reloadLayout;
    private WebViewClient webViewClient;

    /**
     * Set to true by onSuccess; helpers read and reset it through hasError and setHasError.
     */
    private boolean hasError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoticon_upload);
        // Must run first, because it finds the views that initListeners attaches
        // listeners to.
        findViews();
        initListeners();
    }

    @Override
    public void onMessage(Message msg) {

    }
    private void findViews() {
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.emoticon_swipe_rl);
        swipeLayout.setColorSchemeColors(this.activityContext.getResources().getColor(R.color.primary_text_gray_light));
        webView = (WebView) findViewById(R.id.emoticon_upload_webview);
        backLabel = (TextView) findViewById(R.id.top_bar_left_tv);
        titleText = (TextView) findViewById(R.id.top_bar_title_tv);
        titleText.setText(R.string.emoticon_upload);
        reloadText = (TextView) findViewById(R.id.top_bar_right_tv);
        reloadText.setText(getString(R.string.emoticon_reload));
        reloadText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cp_add_cp_refresh_normal, 0, 0, 0);
        reloadText.setCompoundDrawablePadding(ScreenUtils.dpToPx(5.0F));

        reloadLayout = (RelativeLayout) findViewById(R.id.emoticon_reload_rl);
        // The first load is posted rather than run now, and url is only assigned by
        // onPreviewDismiss at the end of this method.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webView.post(new LoadUrlRunnable(this));
        } else{
            onSuccess();
        }
        webViewClient = new UploadWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        onPreviewDismiss();
    }

    /**
     * Assigns the page address that onMenu, onReload and the getUrl accessor use, and returns it.
     */
    public String onPreviewDismiss(){
        url = "http://chat.example/mobile/emotion.html";
        return url;
    }

    private void initListeners() {
        backLabel.setOnClickListener(new BackClickListener2(this));
        swipeLayout.setOnRefreshListener(new UploadRefreshListener(this));
        reloadText.setOnClickListener(new ReloadClickListener2(this));
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Behaves the same as onReload: when online it reloads url, otherwise it logs and falls back
     * to the reload state.
     */
    public void onMenu(View view) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        } else{
            Logger3.debug("onReload", "");
            onSuccess();
        }
    }

    public void onReload(View view) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        } else{
            Logger3.debug("onReload", "");
            onSuccess();
        }
    }

    /**
     * Starts the refresh spinner, hides the WebView and shows the reload layout. RetryRunnable
     * runs 300 ms later on the swipe layout's queue, and hasError is left true.
     */
    private void onSuccess() {
        swipeLayout.setRefreshing(true);
        setVisibilities(View.GONE, View.VISIBLE);
        swipeLayout.postDelayed(new RetryRunnable(this), 300);
        hasError = true;
    }

    /**
     * The first argument goes to the WebView and the second to the reload layout; callers pass
     * opposite values to swap one for the other.
     */
    private void setVisibilities(int webViewVisibility, int layoutVisibility) {
        webView.setVisibility(webViewVisibility);
        reloadLayout.setVisibility(layoutVisibility);
    }

    // Field access for this class's listener and task helpers.
    public static SwipeRefreshLayout getSwipeLayout(EmoticonUploadActivity activity) {
        return activity.swipeLayout;
    }

    public static WebView getWebView(EmoticonUploadActivity activity) {
        return activity.webView;
    }

    public static String getUrl(EmoticonUploadActivity activity) {
        return activity.url;
    }

    public static void setHasError(EmoticonUploadActivity activity, boolean hasError) {
        activity.hasError = hasError;
    }

    public static boolean hasError(EmoticonUploadActivity activity) {
        return activity.hasError;
    }

    public static void setVisibilities(EmoticonUploadActivity activity, int webViewVisibility, int layoutVisibility) {
        activity.setVisibilities(webViewVisibility, layoutVisibility);
    }

    public static void showError(EmoticonUploadActivity activity) {
        activity.onSuccess();
    }
}
