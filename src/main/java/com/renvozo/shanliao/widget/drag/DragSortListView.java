/*
 * Runs a drag as a small state machine driven by the caller. startDrag records the start row and
 * touch y and asks the FloatViewManager for a floating view. dragTo moves that view by the
 * finger's offset, and stopDrag maps the final y to a row and reports the move. dragFrom doubles
 * as the in-drag flag, and the list itself handles no touch events for dragging.
 */
package com.renvozo.shanliao.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place: a FloatViewManager decides when a drag starts
 * and how the dragged row looks; the DropListener is told the row's old and new positions.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private FloatViewManager floatViewManager;
    private boolean dragEnabled = true;
    /**
     * INVALID_POSITION here means no drag is running; isDragging and startDrag both rely on it.
     */
    private int dragFrom = INVALID_POSITION;
    private float dragStartY;
    private View floatView;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    /** Starts dragging the row at position from the touch at y; false when no drag may start. */
    public boolean startDrag(int position, float y) {
        // A second startDrag during a drag is refused, so the running drag's start row is never
        // overwritten.
        if (!dragEnabled || position == INVALID_POSITION || isDragging()) {
            return false;
        }
        dragFrom = position;
        dragStartY = y;
        // Without a manager the drag still runs but nothing moves on screen, and dragTo then does
        // nothing.
        floatView = floatViewManager != null ? floatViewManager.onCreateFloatView(position) : null;
        return true;
    }

    public void dragTo(float y) {
        if (floatView != null) {
            // The shift is measured from where the drag began: starting at 250 and moving to 300
            // shifts the view down by 50.
            floatView.setTranslationY(y - dragStartY);
        }
    }

    /** Ends the drag at y and tells the DropListener where the row went. */
    public void stopDrag(float y) {
        if (!isDragging()) {
            return;
        }
        // Finds the row under the list's horizontal centre at y. A miss above the list (negative
        // y) falls back to the first visible row, and any other miss falls back to the last
        // visible row.
        int to = pointToPosition(getWidth() / 2, (int) y);
        if (to == INVALID_POSITION) {
            to = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        int from = dragFrom;
        // Cleared before the listener runs, so a drop callback that starts a new drag is not
        // refused.
        dragFrom = INVALID_POSITION;
        if (floatView != null) {
            floatView.setTranslationY(0);
            floatViewManager.onDestroyFloatView(floatView);
            floatView = null;
        }
        // Dropping on the start row, or where no row could be found, reports nothing.
        if (dropListener != null && to != INVALID_POSITION && to != from) {
            dropListener.drop(from, to);
        }
    }
}
