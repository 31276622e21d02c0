/*
 * Feeds every touch on the load-more card's root view to its ViewDragHelper.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final MoreCardView presenter;

    DragTouchListener(MoreCardView moreCardView) {
        this.presenter = moreCardView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.presenter.dragHelper.processTouchEvent(motionEvent);
        // Returning true consumes the down event, so the following move and up events keep coming
        // to this listener.
        return true;
    }
}
