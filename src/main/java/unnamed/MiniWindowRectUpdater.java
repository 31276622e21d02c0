/*
 * Holds the view, the window's top-left point and its frame size from construction. It reads the
 * surface size only when run, so the conversion uses the surface as it is at that moment.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.RectF;

import com.renvozo.video.core.STVideoChatView;

/**
 * GL-thread task: stores the mini window as a rect in surface fractions (from the top left) and
 * recomputes the viewport for it.
 */
public class MiniWindowRectUpdater implements Runnable {
    final STVideoChatView view;
    final Point position;
    final FrameSize size;

    public MiniWindowRectUpdater(STVideoChatView view, Point position, FrameSize size) {
        this.view = view;
        this.position = position;
        this.size = size;
    }

    @Override
    public void run() {
        float width = STVideoChatView.getSurfaceWidth(view);
        float height = STVideoChatView.getSurfaceHeight(view);
        // With no surface size yet, the stored rect is left unchanged rather than dividing by
        // zero, but the display mode is reapplied either way. Example: a 270x480 window at (90,
        // 160) on a 1080x1920 surface gives 0.083, 0.083, 0.333, 0.333.
        if (width > 0 && height > 0) {
            STVideoChatView.setCameraRect(view, new RectF(position.x / width, position.y / height,
                    (position.x + size.width) / width, (position.y + size.height) / height));
        }
        DisplayModeUpdater.apply(view);
    }
}
