/*
 * Finds the smallest horizontal scroll that shows one item. An item cut off on the left is aligned
 * to the left edge, one cut off on the right is aligned to the right edge, and a fully visible
 * item leaves the scroll alone.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Scrolls a horizontal strip (its only child holds the items) the least amount that shows the item
 * at index fully; posted to run after layout.
 */
public class ScrollRunnable implements Runnable {
    final HorizontalScrollView strip;
    final int index;

    public ScrollRunnable(HorizontalScrollView strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void run() {
        View v = ((ViewGroup) strip.getChildAt(0)).getChildAt(index);
        // An index past the last item gives null, and nothing scrolls.
        if (v == null) {
            return;
        }
        int offset = strip.getScrollX();
        if (v.getLeft() < offset) {
            strip.scrollTo(v.getLeft(), 0);
        } else if (v.getRight() > offset + strip.getWidth()) {
            // For example, with scroll 100, width 300 and the item's right edge at 450, it scrolls
            // by 50, so the visible range ends at 450.
            strip.scrollBy(v.getRight() - offset - strip.getWidth(), 0);
        }
    }
}
