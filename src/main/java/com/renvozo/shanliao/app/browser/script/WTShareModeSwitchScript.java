/*
 * Forwards an integer share mode, taken from the type field of the web request's JSON, to
 * BrowserInterface.switchShareMode. Unlike the other script handlers, it also overrides onFinish
 * with an empty body.
 */
package com.renvozo.shanliao.app.browser.script;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppScript;
import unnamed.BaseScript;
import unnamed.BrowserInterface;

/**
 * web调用客户端接口，用于分享方式的切换
 */
public class WTShareModeSwitchScript extends AppScript {

    public WTShareModeSwitchScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        handleArgs(new BaseScript.ArgsHandler<Model>(Model.class) {

            // Because this override is empty, whatever the base handler's onFinish does is not run
            // for this script.
            @Override
            protected void onFinish() {
            }

            @Override
            protected void parse(String json) {
                Model model = new Model();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing or non-numeric type falls back to 0. A JSON parse failure also
                    // leaves 0, since the field starts at 0.
                    model.type = jsonObject.optInt("type", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onModel(model);
            }

            @Override
            protected void onModel(Model model) {
                BrowserInterface browserInterface = getBrowserInterface();
                if (browserInterface != null) {
                    // Called for every request, including the fallback case where the mode is 0.
                    browserInterface.switchShareMode(model.type);
                }
            }
        });
        return true;
    }

    @Override
    public boolean isDeferred() {
        return false;
    }

    static class Model implements UnProguard{
        int type;
    }

}
