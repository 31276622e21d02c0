/*
 * Opens a web page in one of two ways. With no web view, it reads url and data through getParam
 * and starts BrowserActivity, then finishes the calling activity when finishAfterOpen is set. With
 * a web view, it parses url and data from the JSON argument and loads them into that same view
 * instead of starting a new screen.
 */
package com.renvozo.shanliao.app.browser.script;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.common.UrlMatchUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppScript;
import unnamed.BaseScript;

public class WTOpenBrowserScript extends AppScript {
    /**
     * Set per instance; only the no-web-view path reads it.
     */
    private final boolean finishAfterOpen;

    public WTOpenBrowserScript(Activity activity, CommonWebView webView, Uri uri, boolean finishAfterOpen) {
        super(activity, webView, uri);
        this.finishAfterOpen = finishAfterOpen;
    }

    @Override
    public boolean execute() {
        // Only the presence of the web view picks the path; the URI contents play no part in this
        // choice.
        if (getWebView() == null) {
            openFromUri(getUri());
        } else {
            handleArgs(new BaseScript.ArgsHandler<Model>(Model.class) {
                @Override
                protected void parse(String json) {
                    Model model = new Model();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        model.url = jsonObject.optString("url");
                        model.data = jsonObject.optString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onModel(model);
                }

                @Override
                protected void onModel(Model model) {
                    CommonWebView commonWebView = getWebView();
                    if (commonWebView != null) {
                        // This path applies no emptiness or isValidUrl check, so a missing url key
                        // reaches loadWebUrlWithData as an empty string.
                        commonWebView.loadWebUrlWithData(model.url, null, null, model.data);
                    }
                }
            });
        }
        return true;
    }

    private void openFromUri(Uri uri) {
        // The uri argument is only tested for null; the values themselves come from getParam.
        if (uri != null) {
            String url = getParam("url");
            String data = getParam("data");
            openBrowser(url, data);
        }
    }

    private void openBrowser(String url, String data) {
        // Does nothing when url is empty, when it fails UrlMatchUtils.isValidUrl, or when no
        // activity is available.
        if (!TextUtils.isEmpty(url)) {
            if (UrlMatchUtils.isValidUrl(url)) {
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = BrowserActivity.createShareIntent(activity, url, data, true);
                    activity.startActivity(intent);
                    // Runs after startActivity, so the browser screen has already been requested
                    // before this activity closes.
                    if (finishAfterOpen) {
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    public boolean isDeferred() {
        return false;
    }

    public static class Model implements UnProguard {
        public String url;
        public String data;
    }

}
