/*
 * Runnable that reads the current bitmap from the view's renderer and hands it to the listener,
 * with a fixed 0L as the second argument.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class BitmapCallbackTask implements Runnable {
    final MagicGLSurfaceView view;
    final MagicGLSurfaceView.BitmapReadyListener callback;

    public BitmapCallbackTask(MagicGLSurfaceView view, MagicGLSurfaceView.BitmapReadyListener callback) {
        this.view = view;
        this.callback=callback;
    }

    @Override
    public void run() {
        // When the view has no renderer, nothing is captured and the listener is not called at
        // all.
        if (MagicGLSurfaceView.getRenderer(view) != null) {
            Bitmap bitmap = MagicGLSurfaceView.getRenderer(view).getBitmap();

            callback.onCaptured(bitmap, 0L);
        }
    }


}
