/*
 * Holds the chat view and, when run, hands it to DisplayModeUpdater.apply, which does the actual
 * viewport work.
 */
package unnamed;

import com.renvozo.video.core.STVideoChatView;

/**
 * GL-thread task: recomputes the mini-window viewport after the camera texture size changed.
 */
public class SurfaceTextureSizeUpdater implements Runnable {
    final STVideoChatView view;

    public SurfaceTextureSizeUpdater(STVideoChatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        DisplayModeUpdater.apply(view);
    }
}
