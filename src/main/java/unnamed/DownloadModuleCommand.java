/*
 * Bridge command that asks WebH5ModuleManager to download the H5 module named by the module
 * parameter from the url parameter. The web view serves as the module callback when it implements
 * ModuleCallback.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

public class DownloadModuleCommand extends BridgeCommand {
    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        final WebView webView = getWebView();

        final String urlParam = getParam("url");
        final String moduleParam = getParam("module");

        // The download starts only when both parameters are present, but the handler callback
        // script runs in every case, so the page always gets a reply.
        if (!(TextUtils.isEmpty(urlParam) || TextUtils.isEmpty(moduleParam))) {
            // Null when there is no view or the view is not a ModuleCallback.
            final WebH5ModuleManager.ModuleCallback moduleCallback = ((null != webView) && (webView instanceof WebH5ModuleManager.ModuleCallback)) ?
                    (WebH5ModuleManager.ModuleCallback) webView : null;
            WebH5ModuleManager.downloadModule(getActivity(), moduleParam, urlParam, moduleCallback, listener);
        }

        runScript(buildHandlerCallback());
        return true;
    }
}
