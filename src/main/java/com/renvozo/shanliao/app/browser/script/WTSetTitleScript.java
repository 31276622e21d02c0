/*
 * Sets the host browser's title through BrowserInterface.setTitle, using the title field of the
 * web request's JSON.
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

public class WTSetTitleScript extends AppScript {
    public WTSetTitleScript(Activity activity, CommonWebView webView, Uri uri) {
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
                    // A missing key gives an empty string, not null.
                    model.title = jsonObject.optString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onModel(model);
            }

            @Override
            protected void onModel(Model model) {
                BrowserInterface browserInterface = getBrowserInterface();
                if (browserInterface != null) {
                    // title is null only when the JSON failed to parse, so an empty title still
                    // passes this check and is set.
                    if (model.title != null){
                        browserInterface.setTitle(model.title);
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
        //title 标题
        public String title;
    }
}
