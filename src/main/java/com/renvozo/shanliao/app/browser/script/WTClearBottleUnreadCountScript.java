/*
 * Handles a web request to clear an unread count. Only the type "bottle" does anything, and it
 * calls BrowserInterface.clearBottleUnreadCount. parse fills the Model's type and then calls
 * onModel directly.
 */
package com.renvozo.shanliao.app.browser.script;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppScript;
import unnamed.BaseScript;
import unnamed.BrowserInterface;

/**
 * web调用客户端接口，用于清理瓶子消息数字
 * type 清理的类型 bottle 瓶子消息
 */
public class WTClearBottleUnreadCountScript extends AppScript {
    public WTClearBottleUnreadCountScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        handleArgs(new BaseScript.ArgsHandler<Model>(Model.class) {
            @Override
            protected void parse(String json) {
                Model model = new Model();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing type key gives an empty string, which onModel treats the same as a
                    // parse failure.
                    model.type = jsonObject.optString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onModel(model);
            }

            @Override
            protected void onModel(Model model) {
                // Covers both null (bad JSON) and empty (missing key); in either case no host call
                // is made.
                if (TextUtils.isEmpty(model.type)){
                    return;
                }
                BrowserInterface browserInterface = getBrowserInterface();
                if (browserInterface != null) {
                    // Any type other than "bottle" falls through the switch and is ignored. The
                    // match is case-sensitive.
                    switch (model.type) {
                        case "bottle":
                            browserInterface.clearBottleUnreadCount();
                            break;
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean isDeferred() {
        return false;
    }

    public static class Model implements UnProguard {
        public String type;
    }
}
