/*
 * Bridge command that launches the camera to capture a photo into a new timestamped file. The
 * launch is skipped when the listener's isPackageInstalled check on the data parameter returns
 * true. The target path is kept in a static field between the camera launch and the result.
 * deliverPhoto later sends the page either an explicit path or that remembered path as a
 * camera-data script.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;

public class ImageUploadHandler extends BridgeCommand {
    /**
     * Shared by all instances, so a second launch before delivery overwrites the first path.
     */
    private static String pendingImagePath = null;

    public static void deliverPhoto(final WebView webView, final String filePath) {
        if (null != webView) {
            // An empty filePath means the photo the camera just wrote. The remembered path is read
            // first and then cleared, so it is delivered at most once. A non-empty filePath leaves
            // it intact.
            final String path = TextUtils.isEmpty(filePath) ? (pendingImagePath) : filePath;
            if (TextUtils.isEmpty(filePath)) {
                pendingImagePath = null;
            }
            try {
                webView.loadUrl(JsBridgeScripts.buildCameraDataScript(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean shouldRunAsync() {
        return true;
    }

    @Override
    public boolean execute() {
        boolean result = null != listener && listener.isPackageInstalled(getActivity(), getParam("data"));
        if (!result) {
            final Activity activity = getActivity();
            if (null != activity) {
                // The camera starts only if storage is both available and usable; otherwise the
                // command only logs.
                if (StorageUtil.isExternalStorageAvailable() && StorageUtil.isExternalStorageUsable()) {
                    try {
                        pendingImagePath = NameUtils.buildTimestampedCameraPath();
                        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingImagePath)));
                        // 680 is the request code that the result handling must match.
                        activity.startActivityForResult(cameraIntent, 680);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.logVerbose("MTScript", "无法读写存储卡, 不能启动相机");
                }
            }
        }
        return true;
    }
}
