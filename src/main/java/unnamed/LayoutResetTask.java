/*
 * Runnable that, when the layout has a click-down listener, zeroes the layout's click count and
 * then notifies that listener; without a listener it does nothing.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.widget.IntercepClickRelativeLayout;

public class LayoutResetTask implements Runnable {
    final IntercepClickRelativeLayout layout;

    public LayoutResetTask(IntercepClickRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (IntercepClickRelativeLayout.getClickDownListener(layout) != null) {
            IntercepClickRelativeLayout.setClickCount(layout, 0);
            IntercepClickRelativeLayout.getClickDownListener(layout).onClickDown();
        }
    }
}
