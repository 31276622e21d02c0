/*
 * Lets page script send a broadcast through the browser host by passing the content, type, ext and
 * id_list strings from the JSON argument to BrowserInterface.broadcast. parse builds the Model and
 * hands it straight to onModel, and execute always reports true.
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

public class WTBroadcastScript extends AppScript {
    public WTBroadcastScript(Activity activity, CommonWebView webView, Uri uri) {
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
                    // optString gives an empty string for a missing key, so absent fields reach
                    // broadcast as empty strings, not null.
                    model.content = jsonObject.optString("content");
                    model.ext = jsonObject.optString("ext");
                    model.id_list = jsonObject.optString("id_list");
                    model.type = jsonObject.optString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSON error, in which case all four fields are still null.
                onModel(model);
            }

            @Override
            protected void onModel(Model model) {
                BrowserInterface browserInterface = getBrowserInterface();
                if (browserInterface != null) {
                    // The argument order is content, type, ext, id_list, which differs from the
                    // order the fields are parsed in.
                    browserInterface.broadcast(model.content, model.type, model.ext, model.id_list);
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
        public String content;
        public String ext;
        public String id_list;
        public String type;
    }
}
