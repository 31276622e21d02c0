/*
 * Runnable that sets the held layout's long-pressed flag through IntercepClickRelativeLayout's
 * static setter; it never clears the flag.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.widget.IntercepClickRelativeLayout;

public class LayoutUnlockTask implements Runnable {
    final IntercepClickRelativeLayout layout;
    public LayoutUnlockTask(IntercepClickRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        IntercepClickRelativeLayout.setLongPressed(layout, true);
    }
}
