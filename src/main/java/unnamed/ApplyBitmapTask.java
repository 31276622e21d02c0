/*
 * Runnable that ImageLoadListener3 hands to ThreadHelper.execute; it saves the loaded bitmap
 * through the presenter's saveToDiskCache under the presenter's imagePath.
 */
package unnamed;

import android.graphics.Bitmap;

class ApplyBitmapTask implements Runnable {
    final ImageLoadListener3 listener;
    final Bitmap bitmap;

    ApplyBitmapTask(ImageLoadListener3 listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    public void run() {
        listener.editor.saveToDiskCache(bitmap, listener.editor.imagePath);
    }

}
