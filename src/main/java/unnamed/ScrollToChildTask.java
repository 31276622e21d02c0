/*
 * Scrolls the EffectsGroupController horizontally just far enough to bring one child of its
 * container fully into view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.widget.EffectsGroupController;

public class ScrollToChildTask implements Runnable {
    final EffectsGroupController controller;
    final int childIndex;

    public ScrollToChildTask(EffectsGroupController controller, int childIndex) {
        this.controller = controller;
        this.childIndex = childIndex;
    }

    @Override
    public void run() {
        View v = EffectsGroupController.getContainer(this.controller).getChildAt(this.childIndex);
        int scrollX = this.controller.getScrollX();
        int left = v.getLeft();
        // A child cut off on the left is scrolled so its left edge lines up with the visible left
        // edge.
        if (left < scrollX) {
            this.controller.scrollTo(left, 0);
            return;
        }
        int right = left + v.getWidth();
        int width = this.controller.getWidth() + scrollX;
        // Example: scrollX 100 and width 300 show 100..400, so a child spanning 350..450 scrolls
        // right by 50.
        if (right > width) {
            this.controller.scrollBy(right - width, 0);
        }
    }
}
