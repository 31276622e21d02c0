/*
 * Base for commands decoded from a bridge URL. The router sets the activity, web view and URI,
 * then checks shouldRunAsync and calls execute. Subclasses read query values through getParam and
 * answer the page by building a javascript: URL for runScript, which loads it on the UI thread.
 * Activity and web view are held weakly, so every use must cope with null once they are gone.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BridgeCommand {

    /**
     * The setters ignore null, so a reference already set is never cleared by them.
     */
    private WeakReference<Activity> activityRef;
    private Uri uri;
    WeakReference<WebView> webViewRef;
    protected BridgeListener listener;

    public abstract boolean shouldRunAsync();

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void setActivity(Activity activity) {
        if(activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    protected void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if(activity != null) {
            activity.runOnUiThread(action);
        }
    }

    public void setListener(BridgeListener listener) {
        this.listener = listener;
    }

    public abstract boolean execute();

    public WebView getWebView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    public void setWebView(WebView webView) {
        if(webView != null) {
            this.webViewRef = new WeakReference<>(webView);
        }
    }

    /**
     * Empty scripts are dropped, and if the activity is gone the task is never posted, so the page
     * gets no reply.
     */
    public synchronized void runScript(String script) {
        if(!TextUtils.isEmpty(script)) {
            runOnUiThread(new LoadUrlTask(this,script));
        }
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri parsedUrl) {
        this.uri = parsedUrl;
    }

    // '#' is masked while parsing so it is not taken as the start of a fragment
    protected String getParam(String paramName) {
        if(uri != null) {
            String url = escapeHash(uri.toString());
            Uri parse = Uri.parse(url);
            String value = parse.getQueryParameter(paramName);
            if(!TextUtils.isEmpty(value)) {
                return unescapeHash(value);
            }
        }
        return null;
    }

    protected String getDecodedUrl() {
        return uri == null ? null : Uri.decode(uri.toString());
    }

    /**
     * Falls back to handler "0" when the page sent none, so a callback always names some handler.
     */
    protected String getHandler() {
        String handler = getParam("handler");
        return TextUtils.isEmpty(handler) ? "0" : handler;
    }

    public String buildHandlerCallback() {
        return "javascript:WebviewJsBridge.postMessage({handler: "
                + JSONObject.quote(getHandler()).replace("%", "\\u0025") + "});";
    }

    private String escapeHash(String url) {
        return url.replaceAll("#","@_@");
    }

    private String unescapeHash(String url) {
        return url.replaceAll("@_@","#");
    }

}
