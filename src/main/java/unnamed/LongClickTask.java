/*
 * Runnable that stores a long-click frame layout, but its run method does nothing.
 */
package unnamed;

import com.renvozo.shanliao.widget.LongClickFrameLayout;

public class LongClickTask implements Runnable {

    final LongClickFrameLayout layout;

    public LongClickTask(LongClickFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {

    }
}
