/*
 * Puts the preview fragment's GL doodle view back at rest. It turns on flinger mode, clears and
 * commits the strokes, drops the media-overlay ordering, paints the view black and hides it.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class ResetDoodleViewRunnable implements Runnable {
    final PreviewImageFragment fragment;

    public ResetDoodleViewRunnable(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing when the GL view is absent.
        if (PreviewImageFragment.getMagicGlView(this.fragment) != null) {
            PreviewImageFragment.getMagicGlView(this.fragment).setFlingerMode(true);
            PreviewImageFragment.getMagicGlView(this.fragment).clearDoodles();
            PreviewImageFragment.getMagicGlView(this.fragment).commitDoodles();
            PreviewImageFragment.getMagicGlView(this.fragment).setZOrderMediaOverlay(false);
            // -16777216 is 0xFF000000, which is opaque black.
            PreviewImageFragment.getMagicGlView(this.fragment).setBackgroundColor(-16777216);
            PreviewImageFragment.getMagicGlView(this.fragment).setVisibility(4);
        }
    }
}
