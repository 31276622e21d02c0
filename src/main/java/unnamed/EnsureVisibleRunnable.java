/*
 * Scrolls an EmoticonsSetController horizontally just enough to show the child at index. If the
 * child starts left of the visible area it scrolls to the child's left edge; otherwise it scrolls
 * by the overhang when the child ends past the right edge.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.emoticon.widget.EmoticonsSetController;

public class EnsureVisibleRunnable implements Runnable{
    final EmoticonsSetController controller;
    final int index;

    public EnsureVisibleRunnable(EmoticonsSetController controller, int index) {
        this.controller = controller;
        this.index=index;
    }

    @Override
    public void run() {
        // index must name an existing child of the container.
        View v = EmoticonsSetController.getContainer(controller).getChildAt(this.index);
        int offset = controller.getScrollX();
        int left = v.getLeft();
        if (left < offset) {
            controller.scrollTo(left, 0);
        } else {
            int width = v.getWidth();
            int visibleWidth = controller.getWidth();
            int right = left + width;

            // For example, with scrollX 100, width 300, and a child at left 350 with width 80: the
            // right edge 430 exceeds 400, so it scrolls by 30.
            offset += visibleWidth;
            if (right > offset) {
                controller.scrollBy(right - offset, 0);
            }
        }
    }
}
