/*
 * Base for web bridge commands that gather their URI query parameters into one JSON object and
 * give it to a typed callback, which Gson turns into a model. The constructor binds the command to
 * its activity, web view and URI before anything runs. Subclasses choose sync or async through
 * isAsync, reply with sendResult and getOkResult, and post UI work with postToMain.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvozo.webview.core.CommonWebView;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A bridge command that reads its arguments as one model: the page's bridge script sends each
 * argument as a query parameter, objects among them as JSON text (WebviewJsBridge.stringify).
 */
public abstract class MTCommandScript extends BridgeCommand {

    public MTCommandScript(Activity activity, CommonWebView webView, Uri uri) {
        setActivity(activity);
        setWebView(webView);
        setUri(uri);
    }

    public abstract boolean isAsync();

    @Override
    public boolean shouldRunAsync() {
        return isAsync();
    }

    @Override
    public CommonWebView getWebView() {
        return (CommonWebView) super.getWebView();
    }

    protected <T> void requestModel(ModelCallback<T> callback) {
        JSONObject args = new JSONObject();
        Uri uri = getUri();
        // A null or opaque URI has no query, so the callback receives "{}".
        if (uri != null && uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                String value = getParam(key);
                try {
                    // Values starting with "{" become nested objects and the rest stay strings;
                    // e.g. ?id=3&data={"a":1} gives {"id":"3","data":{"a":1}}, so numbers arrive
                    // as text.
                    args.put(key, value != null && value.startsWith("{") ? new JSONObject(value) : value);
                } catch (Exception e) {
                    // Text that starts with "{" but fails to parse is kept as a plain string.
                    try {
                        args.put(key, value);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        callback.onRawData(args.toString());
    }

    protected String getHandlerName() {
        return getHandler();
    }

    protected String getLocalUri() {
        return getDecodedUrl();
    }

    /** The page's data object as JSON text, null when there is none. */
    protected String prepareData(HashMap data) {
        return data == null ? null : new JSONObject(data).toString();
    }

    protected void sendResult(String script) {
        runScript(script);
    }

    protected String getOkResult() {
        return buildHandlerCallback();
    }

    protected void postToMain(Runnable action) {
        runOnUiThread(action);
    }

    public abstract static class ModelCallback<T> {
        private final Class<T> modelClass;

        public ModelCallback(Class<T> modelClass) {
            this.modelClass = modelClass;
        }

        protected void onRawData(String raw) {
            onJson(raw);
        }

        protected void onJson(String json) {
            // Empty JSON yields no model, and a Gson failure is only printed, so onModel may never
            // be called.
            if (!TextUtils.isEmpty(json)) {
                try {
                    onModel(new Gson().fromJson(json, modelClass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public abstract void onModel(T model);
    }
}
