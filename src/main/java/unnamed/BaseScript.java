/*
 * Keeps the activity, web view and uri a page's command arrived with, for subclasses to read.
 * handleArgs turns the query into JSON and calls the handler's parse and then its onFinish.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command a page sends through a script uri (scheme://command?key=value...). The query
 * parameters are the command's arguments.
 */
public abstract class BaseScript {

    private final Activity activity;
    private final CommonWebView webView;
    private final Uri uri;

    public BaseScript(Activity activity, CommonWebView webView, Uri uri) {
        this.activity = activity;
        this.webView = webView;
        this.uri = uri;
    }

    /** Runs the command; true when it was handled. */
    public abstract boolean execute();

    /** True when the command must wait until the page has finished loading. */
    public abstract boolean isDeferred();

    protected Activity getActivity() {
        return activity;
    }

    protected CommonWebView getWebView() {
        return webView;
    }

    protected Uri getUri() {
        return uri;
    }

    protected String getParam(String key) {
        // A null uri gives null for every key.
        return uri == null ? null : uri.getQueryParameter(key);
    }

    /** Hands the uri's query parameters, as one JSON object, to the handler. */
    protected <T> void handleArgs(ArgsHandler<T> handler) {
        JSONObject args = new JSONObject();
        // Only hierarchical uris are read, because getQueryParameterNames throws on opaque ones;
        // those, and a null uri, give the handler "{}".
        if (uri != null && uri.isHierarchical()) {
            try {
                for (String key : uri.getQueryParameterNames()) {
                    // A repeated key keeps its first value, e.g. "?a=1&a=2" gives {"a":"1"}.
                    args.put(key, uri.getQueryParameter(key));
                }
            } catch (JSONException e) {
                // A failed put still passes on whatever keys were added before it.
                e.printStackTrace();
            }
        }
        // Both calls run every time, even for empty arguments, so onFinish always follows parse.
        handler.parse(args.toString());
        handler.onFinish();
    }

    public abstract static class ArgsHandler<T> {
        protected final Class<T> modelClass;

        public ArgsHandler(Class<T> modelClass) {
            this.modelClass = modelClass;
        }

        /** Builds the model from the arguments' JSON and passes it to onModel. */
        protected abstract void parse(String json);

        protected abstract void onModel(T model);

        protected void onFinish() {
        }
    }
}
