/*
 * Finishes a doodle capture in a fixed order. It commits the strokes on the GL view, gives the
 * captured bitmap to the presenter to show, then clears doodle mode and switches the fragment to
 * normal mode.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

class DoodleCapturedRunnable implements Runnable {
    final Bitmap bitmap;
    final DoodleCaptureListener listener;

    DoodleCapturedRunnable(DoodleCaptureListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        PreviewImageFragment.getMagicGlView(this.listener.fragment).commitDoodles();
        PreviewImageFragment.getPresenter(this.listener.fragment).showBitmap(this.bitmap);
        this.listener.fragment.setDoodleMode(false);
        this.listener.fragment.showNormalMode();
    }
}
