/*
 * Default BridgeListener that InnerBrowserFragment installs before any builder-supplied one. Most
 * callbacks only show a short toast naming the event. Requests and downloads go through
 * HttpManager: sendRequest runs a synchronous GET and sendRequestWithHeaders a synchronous POST,
 * each returning the client's string result. downloadFile starts an asynchronous GET whose outcome
 * reaches the caller through FileDownloadHandler2. Package and scheme checks always answer false.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class DefaultCommandScriptListener implements BridgeListener {
    @Override
    public void sharePageInfo(Context context, String type, String data, String title, String url) {
        Toast.makeText(context, "onWebViewShare", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportEvent(Context context, String event, HashMap<String, String> data) {
        Toast.makeText(context, "onWebViewLogEvent", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openWebViewPage(Context context, boolean isOutside, String intentUrl,
            String carry, BooleanPair carryPair) {
        Toast.makeText(context, "onOpenWebViewActivity", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String sendRequest(Context context, String url, HashMap<String, String> data,
            RequestOptions options) {
        Header[] bHeaders = null;

        // Here each entry of the data map becomes a request header, one BasicHeader per entry in
        // map iteration order. A null or empty map leaves bHeaders null, so no header array is
        // passed.
        if (data != null && data.size() > 0) {
            bHeaders = new Header[data.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bHeaders[i++] = new BasicHeader(entry.getKey(), entry.getValue());
            }
        }

        // Uses the synchronous client, so the response string is returned directly rather than
        // through a callback.
        return HttpManager.getSyncClient().get(url, bHeaders, null);
    }

    @Override
    public String sendRequestWithHeaders(Context context, String url, HashMap<String, String> data,
            HashMap<String, String> h, RequestOptions options) {
        Header[] bHeaders = null;

        // In this method h supplies the headers and data supplies the form body; either may be
        // null or empty.
        if (h != null && h.size() > 0) {
            bHeaders = new Header[h.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : h.entrySet()) {
                bHeaders[i++] = new BasicHeader(entry.getKey(), entry.getValue());
            }
        }

        // Created even when data is empty, so post always receives a parameter object.
        RequestParams requestParams = new RequestParams();
        if (data != null && data.size() > 0) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }

        return HttpManager.getSyncClient().post(url, bHeaders, requestParams);
    }

    @Override
    public void injectScript(Context context, WebView webView, String postParams) {
        Toast.makeText(context, "onRequestProxyShowError", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void downloadFile(Context ctx, String urlString, String absoluteFile,
            DownloadCallback cb) {
        // Returns before the download finishes; the handler is given the target file and reports
        // onSuccess or onFailure to cb later.
        HttpManager.getAsyncClient().get(urlString, new FileDownloadHandler2(this, new File(absoluteFile), cb));
    }

    @Override
    public void setLoadingVisible(Context context, boolean isLoading) {
        Toast.makeText(context, "onWebViewLoadingStateChanged " + isLoading, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Always false, so callers see no package as installed and no scheme as handled.
     */
    @Override
    public boolean isPackageInstalled(Context context, String url) {
        return false;
    }

    @Override
    public boolean canHandleScheme(Context context, String scheme) {
        return false;
    }
}
