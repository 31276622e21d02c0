/*
 * Adds one method to the scroll listener, so the same object can also be handed the list's raw
 * MotionEvents.
 */
package unnamed;

import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * A list scroll listener that also sees the list's touch events.
 */
public interface TouchScrollListener extends AbsListView.OnScrollListener {
    void handleTouch(MotionEvent event);
}
