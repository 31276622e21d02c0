/*
 * Turns gestures on a SlidableEditText into calls on that view's listener. A mostly horizontal
 * fling past the view's slide threshold reports a right or left slide, and a single tap reports a
 * tap. Each listener call is guarded by a null check. Every callback that returns a value returns
 * false, so no gesture is marked as consumed here.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.shanliao.widget.SlidableEditText;

public class SlideGestureListener implements GestureDetector.OnGestureListener {

    final SlidableEditText editText;

    public SlideGestureListener(SlidableEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Either the start or the end event may be null, and such flings are ignored.
        if (e1 == null || e2 == null) return false;
        // Only flings with more horizontal than vertical travel count; e.g. dx 120 and dy 40
        // qualify.
        if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY()
                - e1.getY())) {
            // Rightward travel past the threshold is a right slide and leftward travel past it is
            // a left slide; shorter moves pick neither.
            if ((e2.getX() - e1.getX()) > SlidableEditText.getSlideThreshold(editText)) {
                if (SlidableEditText.getListener(editText) != null) {
                    SlidableEditText.getListener(editText).onSlideRight(editText);
                }
            } else if ((e1.getX() - e2.getX()) > SlidableEditText.getSlideThreshold(editText)) {
                if (SlidableEditText.getListener(editText) != null) {
                    SlidableEditText.getListener(editText).onSlideLeft(editText);
                }
            }
            // onSlide fires for every horizontal fling, even one too short to pick a direction.
            if (SlidableEditText.getListener(editText) != null) {
                SlidableEditText.getListener(editText).onSlide(editText);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are reported independently of any fling handling.
        if (SlidableEditText.getListener(editText) != null) {
            SlidableEditText.getListener(editText).onTap(editText);
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

}
