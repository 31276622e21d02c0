/*
 * Receives a bitmap captured from the GL surface and posts SetBitmapRunnable through the
 * fragment's postRunnable; that runnable commits the doodles, shows the bitmap and leaves doodle
 * mode.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;
import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

public class GLSurfaceCallback implements MagicGLSurfaceView.BitmapReadyListener {
    final DecoratePreviewImageFragment fragment;

    public GLSurfaceCallback(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCaptured(Bitmap bitmap, long exif) {
        DecoratePreviewImageFragment.postRunnable(fragment, new SetBitmapRunnable(this, bitmap));
    }
}
