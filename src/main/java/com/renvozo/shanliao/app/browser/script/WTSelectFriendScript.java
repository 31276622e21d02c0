/*
 * Starts a friend-picking screen chosen by the type field of the web request's JSON. Only the type
 * "shanbi" maps to a screen, SelectFriend4CoinActivity; any other or missing type does nothing.
 * parse fills the Model and calls onModel directly.
 */
package com.renvozo.shanliao.app.browser.script;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.shanliao.app.coin.SelectFriend4CoinActivity;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppScript;
import unnamed.BaseScript;

public class WTSelectFriendScript extends AppScript {

    public WTSelectFriendScript(Activity activity, CommonWebView webView, Uri uri) {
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
                    model.type = jsonObject.optString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onModel(model);
            }

            @Override
            protected void onModel(Model model) {
                // type is null after bad JSON and empty for a missing key, and both stop here.
                if (TextUtils.isEmpty(model.type)){
                    return;
                }
                Activity activity = getActivity();
                if (activity == null){
                    return;
                }
                // Stays null for unknown types, and the check below then turns the request into a
                // no-op.
                Intent intent = null;
                switch (model.type) {
                    case "shanbi":
                        intent = new Intent(activity, SelectFriend4CoinActivity.class);
                        break;
                    default:
                }
                if (intent != null){
                    activity.startActivity(intent);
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
        /**
         * Package-private; only this file's parse writes it.
         */
        String type;
    }
}
