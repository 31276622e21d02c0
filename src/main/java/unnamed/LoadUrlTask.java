/*
 * Runnable posted to the UI thread that loads one javascript: URL into the owning command's web
 * view, and skips it once that view is gone.
 */
package unnamed;

import android.webkit.WebView;

class LoadUrlTask implements Runnable {

    final BridgeCommand owner;
    final String script;

    LoadUrlTask(BridgeCommand bridgeCommand, String script) {
        this.owner = bridgeCommand;
        this.script = script;
    }

    @Override
    public void run() {
        WebView webView = owner.webViewRef == null ? null : owner.webViewRef.get();
        if(webView != null) {
            try {
                webView.loadUrl(script);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
