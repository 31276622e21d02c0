/*
 * Host-side callbacks that bridge commands use for work the web layer cannot do itself. These
 * cover network requests, script injection, downloads, sharing, event reporting, opening pages,
 * the loading indicator, and package or scheme checks. Commands reach it through their listener
 * field and skip the work when that field is null.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;

public interface BridgeListener {
    String sendRequest(Context context, String url, HashMap<String, String> headerParams, RequestOptions requestOptions);

    String sendRequestWithHeaders(Context context, String url, HashMap<String, String> params, HashMap<String, String> headerParams, RequestOptions requestOptions);

    void injectScript(Context context, WebView webView, String handler);

    void downloadFile(final Context context, String url, String savePath, DownloadCallback onDownloadCallback);

    void sharePageInfo(Context context, String imageUrl, String title, String content, String link);

    void reportEvent(Context context, String eventId, HashMap<String, String> attributes);

    /**
     * In LinkCommand the pair's first flag comes from show_shareButton and its second from
     * hideHeader, each false when missing.
     */
    void openWebViewPage(final Context context, final boolean isIslocal, final String url, final String data, final BooleanPair pair);

    void setLoadingVisible(Context context,  final boolean visible);

    boolean isPackageInstalled(Context context,  String packageName);

    boolean canHandleScheme(Context context,  String data);

    interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }
}
