/*
 * Interprets taps and flings on a DragImageView and forwards them to its touch listener. In select
 * mode, a tap first checks the two control areas; otherwise it hit-tests the items and sets select
 * mode from the listener's onLongPress result. Outside select mode, a fling is classified by its
 * dominant axis and direction into one of four listener calls. Both methods return early when no
 * touch listener is set.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.shanliao.app.preview.widget.DragImageView;

public class DragImageGestureListener implements GestureDetector.OnGestureListener {
    final DragImageView view;

    public DragImageGestureListener(DragImageView v) {
        this.view = v;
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
        Logger3.debug(DragImageView.TAG, "onSingleTapUp");
        if (DragImageView.getTouchListener(view) == null)
            return true;

        // Control areas are tested only in select mode and only when the view reports them as
        // needed; if both are hit, the horizontal-flip check runs first and wins.
        if (DragImageView.isSelectMode(view) && DragImageView.isHorizontalFlipControlNeeded(view)
                && DragImageView.hitsHorizontalFlipControl(view, e.getX(), e.getY())) {
            DragImageView.getTouchListener(view).onDeleteClick();
        } else if (DragImageView.isSelectMode(view) && DragImageView.isTopRightControlNeeded(view)
                && DragImageView.hitsTopRightControl(view, e.getX(), e.getY())) {
            DragImageView.getTouchListener(view).onRotateStart();
        } else {
            int hitIndex = DragImageView.findItemIndexAt(view, e.getX(), e.getY());
            // A negative index means the tap hit no item, so select mode is left and the listener
            // is told the drag ended.
            if (hitIndex < 0) {
                view.setSelectMode(false);
                if (DragImageView.getTouchListener(view) != null)
                    DragImageView.getTouchListener(view).onDragEnd();
            } else if (hitIndex == DragImageView.getSelectedIndex(view)) {
                boolean result = DragImageView.getTouchListener(view).onLongPress();
                view.setSelectMode(result);
            } else {
                // Tapping a different item selects it: the index is stored first, then the item is
                // read back from dragItemList at that index.
                boolean result = DragImageView.getTouchListener(view).onLongPress();
                view.setSelectMode(result);
                DragImageView.setSelectedIndex(view, hitIndex);
                DragImageView.setSelectedItem(view, view.dragItemList.get(DragImageView
                        .getSelectedIndex(view)));
            }
        }
        return true;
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
        Logger3.debug(DragImageView.TAG, "onFling");
        if (DragImageView.getTouchListener(view) == null)
            return false;
        if (DragImageView.isSelectMode(view)) {
            return false;
        }
        float dy = e2.getY() - e1.getY();
        float dx = e2.getX() - e1.getX();
        // The longer axis of travel decides the gesture, and a tie counts as vertical. Both
        // distance and velocity must exceed 100; for example, dx = 150 at 80 px/s triggers
        // nothing.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) > 100 && Math.abs(velocityX) > 100) {
                if (dx > 0) {
                    DragImageView.getTouchListener(view).onRotateEnd();
                } else {
                    DragImageView.getTouchListener(view).onScaleStart();
                }
            }
        } else {
            if (Math.abs(dy) > 100 && Math.abs(velocityY) > 100) {
                if (dy > 0) {
                    DragImageView.getTouchListener(view).onScaleEnd();
                } else {
                    DragImageView.getTouchListener(view).onDragStart();
                }
            }
        }

        // The fling is always reported as unconsumed, even after a listener call.
        return false;
    }
}
