/*
 * Saves a base64 image sent by page JavaScript. It decodes the text without line wrapping, turns
 * the bytes into a bitmap, writes it at quality 90 to a new default image path and asks the media
 * scanner to index the file. Bad base64 or a failed write is logged, not thrown, and an invalid
 * bitmap is silently skipped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

class SaveImageTask implements Runnable {

    final JsImageBridge bridge;
    final String data;

    SaveImageTask(final JsImageBridge bridge, final String data) {
        this.bridge = bridge;
        this.data = data;
    }

    @Override
    public void run() {
        // Holding the bridge's lock keeps saves from overlapping.
        synchronized (bridge.lock) {
            try {
                byte[] buffer = Base64.decode(data, Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                if (BitmapUtils2.isValidBitmap(bitmap)) {
                    String saveFileName = BrowserActivity.FileNames.createDefaultImagePath();
                    BitmapSaver.saveBitmapToFile(saveFileName, bitmap, 90);
                    LogUtils.scanMediaFile(saveFileName);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
