/*
 * Decodes a Base64 image string on a background thread. When the data yields a valid bitmap, the
 * thread writes it as a JPEG to a new timestamped camera path and asks the media scanner to index
 * that file. Every thread from the same JsImageSaver holds that saver's shared lock, so concurrent
 * saves run one at a time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

class Base64SaveThread extends Thread {
    final JsImageSaver saver;
    final String base64Data;

    Base64SaveThread(final JsImageSaver saver, final String base64Data) {
        this.saver = saver;
        this.base64Data = base64Data;
    }

    @Override
    public void run() {
        synchronized (this.saver.lock) {
            try {
                // Decoding uses NO_WRAP, and malformed input throws. The catch below swallows the
                // exception, so nothing is saved and no success message is logged.
                final byte[] imageByteArray = Base64.decode(this.base64Data, Base64.NO_WRAP);
                final Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                if (BitmapUtils2.isValidBitmap(bitmap)) {
                    final String path = NameUtils.buildTimestampedCameraPath();
                    BitmapUtils2.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
                    LogUtils.scanMediaFile(path);
                }
                LogUtils.logWarn("MTCommandImageBase64SaveScript", "save image success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
