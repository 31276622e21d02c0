/*
 * Bridges page requests to a key-value store of cached module data, and only accepts requests from
 * white-listed URLs. The key and value are parsed from the request JSON by hand. The protocol host
 * then picks the operation: "localstorageget" reads the entry for the key and returns it, and any
 * other host stores the value under the key. Both operations run on new threads and answer the
 * page through loadJavascript.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.json.JSONObject;

import unnamed.CommandScript;
import unnamed.JsBridgeScripts;
import unnamed.LogUtils;
import unnamed.WebH5ModuleManager;

public class MTCommandStorageScript extends CommandScript {
    public MTCommandStorageScript(Activity activity, CommonWebView commonWebView,
            Uri uri) {
        super(activity, commonWebView, uri);
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        // A page that is not white-listed gets no callback; true still marks the request as
        // handled.
        if (!isUrlInWhiteList()) {
            LogUtils.logWarn("MTScript", "current url is not in WHITE LIST.");
            return true;
        }

        requestModel(new ModelCallback<Model>(Model.class) {
            @Override
            protected void onJson(String json) {
                // A null JSON never reaches onModel, so no thread starts and the page gets no
                // reply.
                if (json != null) {
                    Model model = new Model();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optString gives an empty string for a missing key. If parsing throws,
                        // the fields stay null and the model is still handled.
                        model.key = jsonObject.optString("key");
                        model.value = jsonObject.optString("value");
                    } catch (Exception e) {
                    }
                    onModel(model);
                }
            }

            @Override
            public void onModel(Model model) {
                handleStorageRequest(model);
            }
        });

        return true;
    }

    protected boolean handleStorageRequest(Model model) {
        boolean result = false;
        // Without a protocol uri neither operation runs and false is returned, a result onModel
        // does not use.
        Uri uri = getProtocolUri();
        if (uri != null) {
            String host = uri.getHost();
            // Only this exact host reads; every other host, including a null one, falls through to
            // the store branch.
            if ((host != null) && ("localstorageget".equals(host))) {
                result = true;
            }
            if (result) {
                final String key = model.key;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String json = WebH5ModuleManager.readCachedModule(key);
                        // A missing or empty entry is reported to the page as code 110.
                        if (TextUtils.isEmpty(json)) {
                            json = " {'code':110} ";
                        }
                        loadJavascript(JsBridgeScripts.buildCallbackScript(getHandlerCode(), json));
                    }
                }, "CommonWebView-MTCommandStorageScript-get").start();
            } else {
                new Thread(new Runnable() {
                    @Override public void run() {
                        WebH5ModuleManager.cacheModuleFile(model.key, model.value);
                        // The store branch always answers with the default callback, not with any
                        // data.
                        loadJavascript(getDefaultCallbackScript());
                    }
                }, "CommonWebView-MTCommandStorageScript-set").start();
            }
            // Any request that has a uri counts as handled, so both branches return true.
            result = true;
        }
        return result;
    }

    public static class Model implements UnProguard {
        public String key;
        public String value;
    }
}
