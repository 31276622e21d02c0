/*
 * Saves the given bitmap to the presenter's picturePath, reading that path only when run executes.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapApplyTask implements Runnable {
    final AutoDoodleImageListener listener;
    final Bitmap bitmap;

    BitmapApplyTask(AutoDoodleImageListener l, Bitmap b) {
        this.listener = l;
        this.bitmap = b;
    }

    @Override
    public void run() {
        listener.editor.saveBitmapToFile(bitmap, listener.editor.picturePath);
    }

}
