/*
 * Exposes image calls to page JavaScript under the name androidPostImageData. saveToClient queues
 * a base64 image for SaveImageTask, and saveShareImage passes an image URL to the browser
 * activity's share dialog. The activity is held through a WeakReference, so the bridge does not
 * keep it alive.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

import java.lang.ref.WeakReference;

public class JsImageBridge {

    private WeakReference<BrowserActivity> activityRef;
    private boolean saveAlbum;
    /**
     * SaveImageTask synchronizes on this object, so queued saves run one at a time.
     */
    final Object lock = new Object();

    public JsImageBridge(BrowserActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void addJavaScriptInterface(WebView webView) {
        if (webView != null) {
            webView.addJavascriptInterface(this, "androidPostImageData");
        }
    }

    /**
     * Read by saveShareImage to tell the share dialog whether to save to the album.
     */
    public void setSaveAlbum(boolean saveAlbum) {
        this.saveAlbum = saveAlbum;
    }

    @JavascriptInterface
    public void saveToClient(String bm) {
        if (!TextUtils.isEmpty(bm)) {
            ThreadHelper.getInstance().execute(new SaveImageTask(this, bm));
        }
    }

    @JavascriptInterface
    public void saveShareImage(String imgUrl) {
        if (activityRef != null && activityRef.get() != null && !TextUtils.isEmpty(imgUrl)) {
            BrowserActivity activity = activityRef.get();
            activity.setShareUrl(imgUrl, true);
            activity.showShareDialog(true, saveAlbum);
        }
    }
}
