/*
 * Scrolls an EmoController's tab strip so that the tab at index comes into view, and does nothing
 * when there is no child at that index.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.emoticon.intergration.EmoController;

public class ScrollIntoViewRunnable implements Runnable{
    final EmoController controller;
    final int index;

    public ScrollIntoViewRunnable(final EmoController controller, final int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void run() {
        final View v = EmoController.getContainer(this.controller).getChildAt(this.index);
        if (v != null) {
            final int offset = this.controller.getScrollX();
            final int left = v.getLeft();
            if (left < offset) {
                this.controller.scrollTo(left, 0);
            } else {
                final int visibleWidth = this.controller.getWidth();
                // The far edge counts the tab's width plus the first child's width. Child 0 exists
                // whenever the child at index does.
                final int tableWidth = v.getWidth()+EmoController.getContainer(this.controller).getChildAt(0).getWidth();
                final int right = tableWidth+left;
                if (right > visibleWidth && right-offset>visibleWidth) {
                    // Moves the tab's left edge to the view's left edge. For example, with width
                    // 300, scrollX 0, child 0 width 60, and a tab at left 280 with width 60: right
                    // is 400, which exceeds 300, so it scrolls by 280.
                    this.controller.scrollBy(left-offset, 0);
                }
            }
        }
    }
}
