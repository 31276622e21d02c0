/*
 * Opens another app from the page. When a url and a package are given and that package is not
 * installed, the url is used instead: URLs ending in apk are downloaded through DownloadHelper,
 * and anything else loads in the web view. Otherwise the scheme is launched as an ACTION_VIEW
 * intent, or the installed package is opened directly when no scheme was given.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class OpenAppCommand extends BridgeCommand {
    @Override
    public boolean shouldRunAsync() {
        return true;
    }

    @Override
    public boolean execute() {
        final String packageParam = getParam("package");
        final String schemeParam = getParam("scheme");
        final String url = getParam("url");
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(packageParam) && !AppVersion2.isAppInstalled(packageParam)) {
            // endsWith is case-sensitive and checks only the suffix, so a URL ending in APK loads
            // in the web view.
            if (url.endsWith("apk")) {
                DownloadHelper.downloadApk(url);
            } else {
                final WebView webView = getWebView();
                if (null != webView) {
                    webView.loadUrl(url);
                }
            }
        } else {
            final Activity activity = getActivity();
            if (null != activity && !TextUtils.isEmpty(schemeParam)) {
                // Launch failures, such as no app handling the scheme, are caught and only
                // printed.
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(schemeParam));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(packageParam) && AppVersion2.isAppInstalled(packageParam)) {
                AppVersion2.openApp(activity, packageParam);
            }
        }
        return true;
    }
}
