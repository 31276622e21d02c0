/*
 * Opens another app, a deep link or a fallback URL on behalf of a page. execute parses a Model
 * with scheme, url and the JSON key "package", then hands it to openApp, whose branches depend on
 * whether the package is empty or installed. loadUrlInView is the single point where a fallback
 * URL goes into the web view, so a subclass can override it.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import unnamed.MTCommandScript;
import unnamed.MTScriptUtils;
import unnamed.AppVersion2;

import com.google.gson.annotations.SerializedName;

public class MTCommandOpenAppScript extends MTCommandScript {
    public MTCommandOpenAppScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestModel(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModel(Model model) {
                openApp(model);
            }
        });

        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    protected boolean openApp(Model model) {
        // Stays true on every branch except the one with no web view.
        boolean preServerRetrun = true;

        String packageName = model.packageName;
        String scheme = model.scheme;
        String url = model.url;

        // An empty package is treated like an installed one, so a bare scheme is still tried.
        if (TextUtils.isEmpty(packageName) || AppVersion2.isAppInstalled(packageName)) {
            final Activity activity = getActivity();
            // With no activity or no scheme, the app is launched by package name instead, and only
            // when a package is given and installed.
            if (activity == null || TextUtils.isEmpty(scheme)) {
                if (!TextUtils.isEmpty(packageName)) {
                    if (AppVersion2.isAppInstalled(packageName)) {
                        AppVersion2.openApp(activity, packageName);
                    }
                }
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(scheme));
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            final CommonWebView wv = getWebView();
            if (wv == null) {
                preServerRetrun = false;
            } else if (TextUtils.isEmpty(url)) {
                MTScriptUtils.openApp(wv.getContext(), packageName);
            } else if (MTScriptUtils.isHttpUrl(url)) {
                // An HTTP URL goes to the external browser only when shouldOpenInBrowser is true;
                // any other non-empty URL always loads in the view.
                if (wv.shouldOpenInBrowser()) {
                    MTScriptUtils.openUrl(wv.getContext(), url);
                } else {
                    loadUrlInView(wv, url);
                }
            } else {
                loadUrlInView(wv, url);
            }
        }

        return preServerRetrun;
    }

    protected void loadUrlInView(CommonWebView webView, String url) {
        webView.loadUrl(url);
    }

    public static class Model implements UnProguard {
        public String scheme;
        public String url;
        @SerializedName("package") public String packageName;
    }
}
