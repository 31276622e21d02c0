/*
 * Saves the image under a long press in a web view. The click shows a saving toast, and a new
 * thread downloads the hit-test url into a timestamped camera path. The result toast is then
 * posted back to the web view's thread.
 */
package unnamed;

import android.view.MenuItem;
import android.webkit.WebView;

import com.renvozo.webview.WebViewRes;
import com.renvozo.webview.core.CommonWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The long-press "save picture" item: fetches the pressed image into the camera folder off the
 * main thread and tells the user where it went.
 */
public class SavePictureMenuListener implements MenuItem.OnMenuItemClickListener {
    private final CommonWebView webView;
    private final WebView.HitTestResult result;

    public SavePictureMenuListener(CommonWebView webView, WebView.HitTestResult result) {
        this.webView = webView;
        this.result = result;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // For an image hit, the extra holds its url. A null url is passed on and reported as a
        // failed download.
        final String url = result.getExtra();
        LogUtils.showToast(webView.getContext().getString(WebViewRes.StringRes.meitu_webview_saving));
        // The download blocks on network and disk, so it runs off the main thread. Toasts are
        // shown only from the post below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = save(url);
                // post runs the runnable on the web view's UI thread, where the toast is made.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.showToast(path != null
                                ? webView.getContext().getString(WebViewRes.StringRes.meitu_webview_pic_save_at, path)
                                : webView.getContext().getString(WebViewRes.StringRes.meitu_webview_download_failed));
                    }
                });
            }
        }).start();
        return true;
    }

    /** The saved file's path, or null when the image could not be fetched or written. */
    static String save(String url) {
        if (url == null) {
            return null;
        }
        String path = NameUtils.buildTimestampedCameraPath();
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(path);
            // Creates any missing camera folders. The result is ignored, and a missing folder then
            // surfaces as an exception when the file stream opens.
            file.getParentFile().mkdirs();
            in = new URL(url).openStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The media scan is requested only after the whole file is written.
            LogUtils.scanMediaFile(path);
            return path;
        } catch (Exception e) {
            // Any failure, including one partway through the copy, deletes the target so no
            // partial image stays behind.
            new File(path).delete();
            return null;
        } finally {
            // Close errors are swallowed because the result is already decided.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
