/*
 * Shows the page whose address comes from the "link_url" intent extra in a WebView with JavaScript
 * on and a WebViewUrlClient attached; a missing or empty address leaves the view blank.
 */
package com.renvozo.shanliao.app.common;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import unnamed.WebViewUrlClient;

public class CommonWebviewActivity extends BaseActivity {
    private WebView webView;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        webView = (WebView) findViewById(R.id.permission_wv);
        url = this.getIntent().getStringExtra("link_url");
        // For a missing extra getStringExtra returns null, so JavaScript, the load and the client
        // are all skipped.
        if (!TextUtils.isEmpty(url))
        {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewUrlClient(this));
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onBack(View view) {
        this.finish();
    }
}
