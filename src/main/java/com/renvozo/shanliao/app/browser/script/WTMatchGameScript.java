/*
 * Opens GameMatchActivity from a web request and can point it at one game through a game_id extra.
 * An empty argument string skips JSON parsing and opens the screen with no extra. parse always
 * ends by calling onModel, so the screen opens whether or not the JSON was readable.
 */
package com.renvozo.shanliao.app.browser.script;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.shanliao.app.chat.game.activity.GameMatchActivity;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppScript;
import unnamed.BaseScript;

/**
 * web调用客户端接口，用于直接匹配游戏
 */
public class WTMatchGameScript extends AppScript {
    public WTMatchGameScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        handleArgs(new BaseScript.ArgsHandler<Model>(Model.class) {
            @Override
            protected void parse(String json) {
                Model model = new Model();
                // Empty or null input never reaches the JSONObject constructor, and the model
                // keeps game_id 0.
                if(TextUtils.isEmpty(json)){
                    onModel(model);
                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optInt returns 0 when the key is missing or not numeric. For example,
                        // {"game_id":7} gives 7, but {"game_id":"x"} gives 0.
                        model.game_id = jsonObject.optInt("game_id", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onModel(model);
                }
            }

            @Override
            protected void onModel(Model model) {
                Activity activity = getActivity();
                // Without an activity the request is dropped silently.
                if (activity != null) {
                    Intent intent = new Intent(activity, GameMatchActivity.class);
                    // 0 means no game, so a game_id of 0 is never sent and the started activity
                    // sees no game_id key at all.
                    if (model.game_id != 0){
                        intent.putExtra("game_id", model.game_id);
                    }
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
        public int game_id;
    }
}
