/*
 * An abstract script base that passes its activity, web view and uri up to BaseScript. It adds one
 * lookup for subclasses: the hosting activity cast to BrowserInterface.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * A script command of this app; it reaches the browser screen through BrowserInterface.
 */
public abstract class AppScript extends BaseScript {

    public AppScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    /** The hosting screen when it implements BrowserInterface, else null. */
    protected BrowserInterface getBrowserInterface() {
        Activity activity = getActivity();
        // A null activity also gives null here, so callers have to handle null in both cases.
        return activity instanceof BrowserInterface ? (BrowserInterface) activity : null;
    }
}
