/*
 * Resets the focus layout it was given and does nothing else.
 */
package unnamed;

import com.renvozo.shanliao.widget.WheeFocusLayout;

/**
 * Runs once the focus ring's gone animations have played: hides the ring.
 */
public class HideFocusRunnable implements Runnable {

    final WheeFocusLayout layout;

    public HideFocusRunnable(WheeFocusLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.resetFocus();
    }
}
