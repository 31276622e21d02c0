/*
 * Bridge command that opens a system picker for an image file, unless the listener claims the
 * request through canHandleScheme. It also holds static helpers that pass a chosen file back to
 * the page. loadFromUri resolves a content URI to a file path and hands it to loadScript, which
 * runs the camera-data script in the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.renvozo.webview.WebViewRes;

public class FileChooserHandler extends BridgeCommand {
    /**
     * Request code passed to startActivityForResult; activity results must be matched against it.
     */
    public static final int TAKE_FILE = 681;

    public static void loadFromUri(final WebView webView, final Uri uri) {
        loadScript(webView, UriResolver.resolvePath(webView.getContext(), uri));
    }

    public static void loadScript(final WebView webView, final String filePath) {
        if (null != webView) {
            try {
                // Exceptions from building or loading the script are caught, so a bad path does
                // not propagate to the caller.
                webView.loadUrl(JsBridgeScripts.buildCameraDataScript(filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean execute() {
        boolean result = null != listener && listener.canHandleScheme(getActivity(), getParam("data"));
        if (!result) {
            final Activity activity = getActivity();
            if (null != activity) {
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(intent,
                    activity.getString(WebViewRes.StringRes.meitu_webview_choose_file)), TAKE_FILE);
            }
        }
        return true;
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }
}
