/*
 * Shows the page named by the Intent's "url" extra in a WebView under the top bar. The "type"
 * extra (default 100) is passed to the chrome client, and a value of 200 also clears the title at
 * first; setTitleText lets outside classes set the title later. If the URL is missing or empty,
 * the WebView gets no settings or clients and nothing loads. The left top-bar layout gets a
 * ProtocolFinishClickListener.
 */
package com.renvozo.shanliao.app.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.ProtocolFinishClickListener;
import unnamed.ProtocolWebChromeClient;
import unnamed.ProtocolWebViewClient;

public class ProtocolActivity extends BaseAppCompatActivity {

    private Context context;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initContext();
        initViews();
        initListeners();
    }

    private void initContext() {
        context = this;
    }

    private void initViews() {
        super.initTopBarViews();
        setTopBarTitleRes(R.string.register_items);

        webView = (WebView) findViewById(R.id.protocol_wv);

        Intent intent = getIntent();
        int protocolTyle = intent.getIntExtra("type", 100);
        // For example, RegisterActivity sends type 200, so its title starts blank instead of
        // showing the register_items string.
        if (protocolTyle == 200) {
            setTopBarTitle("");
        }
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // Settings and clients are applied before loadUrl so the first load already runs with
            // JavaScript on and both clients attached.
            initWebSettings();

            webView.setWebViewClient(new ProtocolWebViewClient(this));
            webView.setWebChromeClient(new ProtocolWebChromeClient(this, protocolTyle));

            webView.loadUrl(url);
        }
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so the check keeps older devices from
        // calling it.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void initListeners() {
        topBarLeftLayout.setOnClickListener(new ProtocolFinishClickListener(this));
    }

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * Static bridge that lets outside classes such as the chrome client change this activity's
     * title.
     */
    public static void setTitleText(ProtocolActivity a, String title) {
        a.setTopBarTitle(title);
    }
}
