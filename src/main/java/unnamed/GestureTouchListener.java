/*
 * Turns raw touches on a view into taps, double taps, long presses and four-way swipes. onTouch
 * feeds every event to a GestureDetector, whose inner callbacks sort each gesture and call one of
 * the empty hook methods, which subclasses override to react. A fling counts as a swipe only along
 * its dominant axis and only when both its distance and its speed on that axis exceed 100.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    public GestureTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureCallbacks());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's verdict, so the view only keeps receiving the rest of a gesture
        // when the detector consumed its start.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Hook methods do nothing here and exist for subclasses to override.
     */
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSingleTap() {
    }

    public void onDoubleTap2() {
    }

    public void onLongPress2() {
    }

    final class GestureCallbacks extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is what lets GestureDetector go on to report fling, tap and
            // long-press callbacks for the rest of the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onSingleTap();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleTap2();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongPress2();
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float distanceY = e2.getY() - e1.getY();
            float distanceX = e2.getX() - e1.getX();
            // The larger of the two distances picks the axis; a tie goes to the vertical branch.
            // Example: dx 150, dy -40, velocityX 800 is horizontal, passes both limits of 100, and
            // calls onSwipeRight.
            if ( Math.abs(distanceX) > Math.abs(distanceY) ) {
                if (Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }
            } else {
                if (Math.abs(distanceY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                }
            }
            // Returning false leaves the fling unconsumed whether or not a swipe hook ran.
            return false;
        }

    }

}
