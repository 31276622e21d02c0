/*
 * When run, returns the GL doodle view to an idle state. Its doodles are cleared and committed, it
 * leaves the media-overlay layer that DecoratePreviewCallback set, and it gets an opaque black
 * background before being hidden. Nothing happens if the accessor returns no view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

public class ResetCanvasRunnable implements Runnable {
    final DecoratePreviewImageFragment fragment;

    public ResetCanvasRunnable(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (DecoratePreviewImageFragment.getGlView(fragment) != null) {
            DecoratePreviewImageFragment.getGlView(fragment).setFlingerMode(true);
            DecoratePreviewImageFragment.getGlView(fragment).clearDoodles();
            DecoratePreviewImageFragment.getGlView(fragment).commitDoodles();
            DecoratePreviewImageFragment.getGlView(fragment).setZOrderMediaOverlay(false);
            DecoratePreviewImageFragment.getGlView(fragment).setBackgroundColor(0xff000000);
            DecoratePreviewImageFragment.getGlView(fragment).setVisibility(View.INVISIBLE);
        }
    }
}
