/*
 * Changes an STVideoChatView's display mode and then resets its drawing area. run stores the mode
 * before apply reads it, so apply always sees the new mode.
 */
package unnamed;

import com.renvozo.video.core.STVideoChatView;

/**
 * GL-thread task: switches which source fills the screen and points the base view's draw at the
 * whole surface or at the mini window.
 */
public class DisplayModeUpdater implements Runnable {
    final STVideoChatView view;
    final STVideoChatView.DisplayMode mode;

    public DisplayModeUpdater(STVideoChatView view, STVideoChatView.DisplayMode mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        STVideoChatView.setDisplayMode(view, mode);
        apply(view);
    }

    /** The camera preview goes into the mini window only while the Agora frame fills the screen. */
    static void apply(STVideoChatView view) {
        // Only in the LargeScreenDisplayAgroaPreviewData mode does updateViewport choose the area.
        // Every other mode draws and clips to the whole surface: a 1080×1920 surface gives a
        // scissor range and viewport of (0, 0, 1080, 1920).
        if (STVideoChatView.getDisplayMode(view) == STVideoChatView.DisplayMode.LargeScreenDisplayAgroaPreviewData) {
            STVideoChatView.updateViewport(view);
        } else {
            int width = STVideoChatView.getSurfaceWidth(view);
            int height = STVideoChatView.getSurfaceHeight(view);
            view.setScissorRange(0, 0, width, height);
            view.setViewport(0, 0, width, height);
        }
    }
}
