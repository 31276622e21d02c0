/*
 * Turns doodle events from the GL view into UI work on the preview fragment. Each override first
 * runs the DoodleListener default, then acts. Touch down hides the overlay, stroke end shows it
 * again, and a reset may re-enable saving.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class PreviewDoodleCallback implements DoodleListener {
    final PreviewImageFragment fragment;

    public PreviewDoodleCallback(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchDown() {
        DoodleListener.super.onTouchDown();
        PreviewImageFragment.postRunnableDelayed(this.fragment, new TouchBeganRunnable(this));
    }

    @Override
    public void onStrokeFinished() {
        DoodleListener.super.onStrokeFinished();
        PreviewImageFragment.postRunnableLater(this.fragment, new TouchUpRunnable(this));
    }

    @Override
    public void onSurfaceCreated() {
        DoodleListener.super.onSurfaceCreated();
        Logger3.debug("preview_image_fragment", "onSurfaceCreated");
        // The surface is set as a media overlay as soon as it exists. ResetDoodleViewRunnable
        // turns this off again.
        PreviewImageFragment.getMagicGlView(this.fragment).setZOrderMediaOverlay(true);
    }

    @Override
    public void onReset() {
        DoodleListener.super.onReset();
        PreviewImageFragment.postRunnable(this.fragment, new CancelDrawingRunnable(this));
    }
}
