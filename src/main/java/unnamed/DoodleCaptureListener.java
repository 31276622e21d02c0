/*
 * Receives a captured doodle bitmap from the GL surface view and hands it to a
 * DoodleCapturedRunnable posted through the fragment's postRunnableOnUi. The timestamp is not
 * used.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class DoodleCaptureListener implements MagicGLSurfaceView.BitmapReadyListener {
    final PreviewImageFragment fragment;

    public DoodleCaptureListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCaptured(Bitmap bitmap, long timestamp) {
        PreviewImageFragment.postRunnableOnUi(this.fragment, new DoodleCapturedRunnable(this, bitmap));
    }
}
