/*
 * Routes each touch on the text scroll view into a GestureDetector that reports long presses.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener3 implements View.OnTouchListener {
    final GestureDetector detector;
    final MomentContentPresenter presenter;

    GestureTouchListener3(MomentContentPresenter momentContentPresenter, GestureDetector gestureDetector) {
        this.presenter = momentContentPresenter;
        this.detector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // When the detector returns false, the scroll view's own onTouchEvent still runs, so
        // scrolling keeps working.
        return this.detector.onTouchEvent(motionEvent);
    }
}
