/*
 * Bridges doodle-surface lifecycle callbacks into the decorate preview fragment. When the surface
 * is created, the GL view moves into the media-overlay layer. When the surface size changes and
 * the fragment still has an activity, SurfaceReadyRunnable is run on the UI thread, and it enables
 * saving if strokes exist.
 */
package unnamed;

import android.app.Activity;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

public class DecoratePreviewCallback implements DoodleListener {
    final DecoratePreviewImageFragment fragment;

    public DecoratePreviewCallback(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceCreated() {
        DoodleListener.super.onSurfaceCreated();
        Logger3.debug("preview_decorate_image_fragment", "onSurfaceCreated");
        DecoratePreviewImageFragment.getGlView(fragment).setZOrderMediaOverlay(true);
    }

    @Override
    public void onSurfaceChanged() {
        DoodleListener.super.onSurfaceChanged();
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new SurfaceReadyRunnable(this));
    }
}
