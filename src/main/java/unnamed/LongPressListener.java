/*
 * Gesture callback for the text view's detector: a long press anywhere on the scroll view goes to
 * onContentLongPress, which notifies the presenter.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final MomentContentPresenter presenter;

    LongPressListener(MomentContentPresenter momentContentPresenter) {
        this.presenter = momentContentPresenter;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        this.presenter.onContentLongPress();
    }
}
