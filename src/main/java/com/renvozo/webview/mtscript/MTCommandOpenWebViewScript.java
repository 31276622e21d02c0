/*
 * Opens a URL either in an in-app page through the listener or in the system browser, and then
 * always answers the calling page. openWebView normalizes the type, acts on it, and afterwards
 * sends success or error code 110. showWebView is the listener hook for the in-app case and does
 * nothing when there is no listener.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.util.HashMap;

import com.renvozo.common.UrlMatchUtils;

import unnamed.BooleanPair;
import unnamed.JsBridgeScripts;
import unnamed.MTCommandScript;

public class MTCommandOpenWebViewScript extends MTCommandScript {
    public static class Model implements UnProguard {
        public boolean islocal;
        public int type;
        public String url;
        public boolean show_shareButton;
        public boolean hideHeader;
        public HashMap data;
    }

    public MTCommandOpenWebViewScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestModel(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModel(Model model) {
                openWebView(model);
            }
        });

        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    protected void openWebView(Model model) {
        String url = model.url;
        int type = model.type;
        // 1: in-app web view, 2: system browser; anything else falls back to 1
        if (type != 1
                && type != 2) {
            // For example, type 0 or 5 becomes 1, so a Model with no type opens the URL in-app.
            type = 1;
        }

        switch (type) {
            case 1:
                // first carries the share-button flag and second the hide-header flag.
                BooleanPair config = new BooleanPair();
                config.first = model.show_shareButton;
                config.second = model.hideHeader;
                showWebView(model.islocal, url,
                        prepareData(model.data), config);
                break;
            case 2:
                final Activity activity = getActivity();
                // A missing activity or an empty URL skips the launch without notice, but the
                // result below is still sent.
                if (activity != null && !TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    activity.startActivity(intent);
                }
                break;
        }

        // The reply depends only on islocal and whether the URL is valid, not on which case ran or
        // whether anything opened.
        if (model.islocal && !UrlMatchUtils.isValidUrl(model.url)) {
            sendResult(JsBridgeScripts.buildErrorCallbackScript(getHandlerName(),
                    110));
        } else {
            sendResult(getOkResult());
        }
    }

    public void showWebView(boolean islocal, String url, String dataStr,
            BooleanPair webViewConfig) {
        if (listener != null) {
            listener.openWebViewPage(getActivity(), islocal, url, dataStr,
                    webViewConfig);
        }
    }
}
