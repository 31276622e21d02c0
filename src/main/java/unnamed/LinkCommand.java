/*
 * Opens the url parameter either in an in-app web page through the listener or in an external app
 * through an ACTION_VIEW intent, depending on the type parameter. Type 1 reads islocal, data and
 * two display flags and passes them to openWebView. Type 2 fires the intent with the URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class LinkCommand extends BridgeCommand {

    @Override
    public boolean shouldRunAsync() {
        return true;
    }

    @Override
    public boolean execute() {
        final String linkUrl = getParam("url");

        String webviewTypeParam = getParam("type");

        // 默认为1
        int webViewType = 1;
        if (!TextUtils.isEmpty(webviewTypeParam)) {
            try {
                webViewType = Integer.valueOf(webviewTypeParam);
                if (webViewType != 1 && webViewType != 2) {
                    webViewType = 1;
                }
            } catch (NumberFormatException e) {
                LogUtils.logInfo("MTScript", "error webview type");
                webViewType = 1;
            } finally {
            }

        }
        switch (webViewType) {
            case 1:
                final String isShowShare = getParam("show_shareButton");
                final String isHide = getParam("hideHeader");
                final String isIslocal = getParam("islocal");
                final String data = getParam("data");
                boolean isIslocalBoolean = false;
                // Boolean.valueOf is true only for the text true in any letter case; any other
                // value gives false.
                if (!TextUtils.isEmpty(isIslocal)) {
                    isIslocalBoolean = Boolean.valueOf(isIslocal);
                }
                // first carries show_shareButton and second carries hideHeader, each false when
                // the parameter is missing.
                final BooleanPair params = new BooleanPair();
                if (!TextUtils.isEmpty(isShowShare)) {
                    params.first = Boolean.valueOf(isShowShare);
                } else {
                    params.first = false;
                }
                if (!TextUtils.isEmpty(isHide)) {
                    params.second = Boolean.valueOf(isHide);
                } else {
                    params.second = false;
                }

                openWebView(isIslocalBoolean, linkUrl, data, params);
                break;
            case 2:
                final Activity activity = getActivity();

                if (null != activity) {
                    // In external mode an empty url does nothing instead of firing an intent
                    // without data.
                    if (!TextUtils.isEmpty(linkUrl)) {
                        final Uri uri = Uri.parse(linkUrl);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Without a listener the request is dropped silently.
     */
    public void openWebView(boolean isIslocal, final String url, final String data, final BooleanPair params) {
        if (null != listener) {
            listener.openWebViewPage(getActivity(), isIslocal, url, data, params);
        }
    }
}
