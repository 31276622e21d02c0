/*
 * A touch listener for the list that decides when a touch is a drag: a down on a visible row's
 * handle view starts it, moves follow the finger while the list is dragging, and up or cancel
 * drops the row. As the float view manager, it lifts the row itself, recoloured, rather than a
 * copy.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.widget.drag.DragSortListView;

/**
 * Starts a drag of a DragSortListView row when a touch goes down on the row's drag handle, moves
 * the row with the finger and drops it where the finger lifts.
 */
public class DragHandleController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    private final DragSortListView listView;
    /**
     * Sorting starts enabled; with it off no drag starts, though a drag already running still
     * moves and drops.
     */
    private boolean sortEnabled = true;
    private int dragInitMode;
    private int dragHandleId;
    private int clickRemoveId;
    private int floatBackgroundColor;

    public DragHandleController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setClickRemoveId(int id) {
        clickRemoveId = id;
    }

    public void setFloatBackgroundColor(int color) {
        floatBackgroundColor = color;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
                // The down is consumed only if a drag really starts, so other touches reach the
                // list's normal handling.
                return sortEnabled && onHandle(position, event) && listView.startDrag(position, event.getY());
            case MotionEvent.ACTION_MOVE:
                if (listView.isDragging()) {
                    listView.dragTo(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both drop, so a gesture taken over by a parent still ends the drag
                // at the last y.
                if (listView.isDragging()) {
                    listView.stopDrag(event.getY());
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean onHandle(int position, MotionEvent event) {
        if (position == DragSortListView.INVALID_POSITION) {
            return false;
        }
        // getChildAt takes an index among the visible children, hence the first visible position
        // is subtracted.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = row != null ? row.findViewById(dragHandleId) : null;
        if (handle == null) {
            return false;
        }
        int[] handleAt = new int[2];
        int[] listAt = new int[2];
        handle.getLocationOnScreen(handleAt);
        listView.getLocationOnScreen(listAt);
        // Screen positions are turned into list coordinates, which match the touch's x and y when
        // this listener is on the list. A handle at screen (600, 900) with the list at (0, 300)
        // gives a hit box starting at (600, 600), as wide and tall as the handle.
        Rect hit = new Rect(handleAt[0] - listAt[0], handleAt[1] - listAt[1], 0, 0);
        hit.right = hit.left + handle.getWidth();
        hit.bottom = hit.top + handle.getHeight();
        return hit.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null) {
            // The row itself floats, so its background is changed in place and set back to 0,
            // transparent, when the float ends.
            row.setBackgroundColor(floatBackgroundColor);
            row.bringToFront();
        }
        return row;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        floatView.setBackgroundColor(0);
    }
}
