/*
 * Exposes saveToClient to page JavaScript under the name androidresult. Each call starts a
 * Base64SaveThread, and this instance's lock makes those threads save one image at a time.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JsImageSaver {
    final Object lock = new Object();

    public static void register(final WebView webView) {
        webView.addJavascriptInterface(new JsImageSaver(), "androidresult");
    }

    @JavascriptInterface
    public void saveToClient(final String base64Data) {
        // Empty or null data starts no thread.
        if (!TextUtils.isEmpty(base64Data)) {
            new Base64SaveThread(this, base64Data).start();
        }
    }
}
