/*
 * Maps gestures on a MagicGLSurfaceView to calls on its view listener. A single tap reports
 * onViewReady. A mostly horizontal fling beyond the touch slop reports onStrokeStart when it goes
 * right or onStrokeEnd when it goes left, and onAnimationEnd follows. Every callback returns
 * false, so none reports the event as consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class MagicGestureListener implements GestureDetector.OnGestureListener {
    final MagicGLSurfaceView glView;

    public MagicGestureListener(MagicGLSurfaceView glView) {
        this.glView = glView;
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
        if (MagicGLSurfaceView.getViewListener(glView) != null) {
            MagicGLSurfaceView.getViewListener(glView).onViewReady(glView);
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

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event may be null; in that case the fling is ignored.
        if (e2 == null || e1 == null) {
            return false;
        }
        float dis_x = Math.abs(e2.getX() - e1.getX());
        float dis_y = Math.abs(e2.getY() - e1.getY());
        // Only flings with more horizontal than vertical travel count; equal or mostly vertical
        // travel reports nothing.
        if (dis_y < dis_x) {
            // Example: e1 at (100, 200), e2 at (300, 240) and slop 16 give dx 200 > dy 40 and 300
            // - 100 > 16, so onStrokeStart fires.
            if (e2.getX() - e1.getX() > MagicGLSurfaceView.getTouchSlop(glView)) {
                if (MagicGLSurfaceView.getViewListener(glView) != null) {
                    MagicGLSurfaceView.getViewListener(glView).onStrokeStart(glView);
                }
            } else if (e1.getX() - e2.getX() > MagicGLSurfaceView.getTouchSlop(glView)) {
                if (MagicGLSurfaceView.getViewListener(glView) != null) {
                    MagicGLSurfaceView.getViewListener(glView).onStrokeEnd(glView);
                }
            }
            // Fires for every horizontal fling, including ones within the slop that trigger
            // neither stroke callback.
            if (MagicGLSurfaceView.getViewListener(glView) != null) {
                MagicGLSurfaceView.getViewListener(glView).onAnimationEnd(glView);
            }
        }
        return false;
    }
}
