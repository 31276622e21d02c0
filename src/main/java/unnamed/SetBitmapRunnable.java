package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

/**
 * Commits the doodles before setting the new cover, then leaves doodle mode and resets the doodle canvas.
 */
class SetBitmapRunnable implements Runnable {
    final GLSurfaceCallback callback;
    final Bitmap bitmap;

    SetBitmapRunnable(GLSurfaceCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Commits before setCover so the doodles are done before the cover changes.
        DecoratePreviewImageFragment.getGlView(callback.fragment).commitDoodles();
        DecoratePreviewImageFragment.getPresenter(callback.fragment).showBitmap(bitmap);
        callback.fragment.setDoodleMode(false);
        callback.fragment.resetDoodleCanvas();
    }
}
