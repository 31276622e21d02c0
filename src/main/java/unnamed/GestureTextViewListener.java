/*
 * Gesture callbacks for a GestureTextView. A single tap is forwarded to the view's listener as
 * onTap, and a horizontal fling is forwarded as onSwipeRight or onSwipeLeft. Every forward is
 * skipped when the view has no listener, and every callback returns false, so the detector reports
 * no event as handled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.shanliao.app.common.camera.widget.GestureTextView;

public class GestureTextViewListener implements GestureDetector.OnGestureListener {

    final GestureTextView textView;

    public GestureTextViewListener(GestureTextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (GestureTextView.getListener(textView) != null) {
            GestureTextView.getListener(textView).onTap(textView);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A fling that moves right further than the touch slop calls onSwipeRight, and one that
     * moves left calls onSwipeLeft. Vertical flings and short flings do nothing.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the X distance matters and the fling velocity is ignored. With a touch slop of 16,
        // a fling that ends 20 px to the right fires onSwipeRight, while one that ends 10 px to
        // the right does nothing.
        if (e2.getX() - e1.getX() > GestureTextView.getTouchSlop(textView)) {
            if (GestureTextView.getListener(textView) != null) {
                GestureTextView.getListener(textView).onSwipeRight(textView);
            }
        } else if (e1.getX() - e2.getX() > GestureTextView.getTouchSlop(textView)) {
            if (GestureTextView.getListener(textView) != null) {
                GestureTextView.getListener(textView).onSwipeLeft(textView);
            }
        }
        return false;
    }
}
