package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * Relays doodle surface events to the preview fragment, posting the view changes as runnables
 * instead of running them inline.
 */
public class PreviewDoodleCallback extends BaseDoodleCallback {
    final PreviewImageFragment fragment;

    public PreviewDoodleCallback(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchBegan() {
        super.onTouchBegan();
        // The overlay is hidden after a delay, while touch-up shows it again through a separate
        // post.
        PreviewImageFragment.postRunnableDelayed(this.fragment, new TouchBeganRunnable(this));
    }

    @Override
    public void onTouchUp() {
        super.onTouchUp();
        PreviewImageFragment.postRunnableLater(this.fragment, new TouchUpRunnable(this));
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        Logger3.debug("preview_image_fragment", "onSurfaceCreated");
        // Places the GL surface above the media layer so doodles draw over the preview image.
        PreviewImageFragment.getMagicGlView(this.fragment).setZOrderMediaOverlay(true);
    }

    @Override
    public void onCancelDrawing() {
        super.onCancelDrawing();
        PreviewImageFragment.postRunnable(this.fragment, new CancelDrawingRunnable(this));
    }
}
