/*
 * Touch listener for a GridView that turns raw events into click, long-press and drag-over-cell
 * callbacks. A down on a cell records its index and view and schedules GridLongPressRunnable after
 * 300 ms. An up on the same cell within 300 ms reports a click, and a move after 300 ms reports
 * each newly entered cell. Up, cancel and moves remove the pending long press. pressedIndex,
 * pressedView and selectedIndex are shared with the runnable, which runs on the Looper of the
 * thread that built this listener.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class GridPreviewTouchListener implements View.OnTouchListener {
  private static final String logTag = GridPreviewTouchListener.class.getSimpleName();
  View pressedView;
  GridView gridView;
  /**
   * Index among the grid's currently attached children, not an adapter position; -1 until the
   * first down lands on a cell.
   */
  int pressedIndex = -1;
  GridTouchCallback callback;
  final Handler handler = new Handler();
  /**
   * The cell already reported by a long press or drag, so staying on it does not repeat the
   * report. It is -1 after an up or after leaving the grid, and -2 after a cancel.
   */
  int selectedIndex = -1;
  /**
   * Created once and reused, so removeCallbacks cancels the exact instance that was posted.
   */
  Runnable longPressRunnable = new GridLongPressRunnable(this);
  
  public GridPreviewTouchListener(GridTouchCallback callback)
  {
    this.callback = callback;
  }
  
  public boolean onTouch(View view, MotionEvent event) {
    int index = 0;

    this.gridView = (GridView) view;
    int x = (int) event.getX();
    int y = (int) event.getY();
    Rect bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    Logger3.debug("OnPreviewTouchListener:", event.getAction() + "");
    Rect hitRect = new Rect();
    view.getHitRect(hitRect);
    // The X and Y values are shifted by the view's left and top before the bounds test because the rects are in
    // parent coordinates while the event is in local coordinates.
    if ((bounds.contains(x + view.getLeft(), y + view.getTop())) || (hitRect.contains(x + view.getLeft(), y + view.getTop()))) {
      CommonUtils.logTouchEvent(logTag, event);
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Only the first child containing the point is taken. A down between cells posts nothing
          // and keeps the previous pressedIndex.
          for (int childIndex = 0; childIndex < this.gridView.getChildCount(); childIndex++) {
            View child = this.gridView.getChildAt(childIndex);
            Rect childBounds = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (childBounds.contains(x, y)) {
              this.pressedIndex = childIndex;
                this.pressedView = child;
              // The same 300 ms threshold separates a click on up from a drag on move.
              this.handler.postDelayed(this.longPressRunnable, 300L);
                break;
            }
          }
          break;
        case MotionEvent.ACTION_UP:
          // Removing the pending runnable first means a release before 300 ms never fires a long
          // press.
          this.handler.removeCallbacks(this.longPressRunnable);
            while (index < this.gridView.getChildCount()) {
            View child = this.gridView.getChildAt(index);
            Rect childBounds = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            Rect childHitRect = new Rect();
            child.getHitRect(childHitRect);
            if ((!childBounds.contains(x, y)) && (!childHitRect.contains(x, y))) {
              index++;
                continue;
            }
            else {
              // A click needs the up on the same cell as the down and less than 300 ms since the
              // down. For example, down and up on cell 2 after 120 ms is a click, but after 350 ms
              // it is not.
              if ((this.pressedIndex == index) && (event.getEventTime() - event.getDownTime() < 300L) && (this.callback != null)) {
                this.callback.onItemClicked(child, index);
                this.callback.onPressStateChanged(true);
              }
                break;
            }
          }
          // Reset so the next drag reports its first cell again. onTouchReleased is sent whether
          // or not a click fired.
          this.selectedIndex = -1;
          if (this.callback != null)
            this.callback.onTouchReleased(); 
          break;
        case MotionEvent.ACTION_MOVE:
          long pressDuration = event.getEventTime() - event.getDownTime();
          // Any move event cancels the pending long press, so a long press fires only if no move
          // arrives before the runnable runs.
          this.handler.removeCallbacks(this.longPressRunnable);
          if (pressDuration > 300L) {
            while (index < this.gridView.getChildCount()) {
              View child = this.gridView.getChildAt(index);
              Rect childBounds = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
              Rect childHitRect = new Rect();
              child.getHitRect(childHitRect);
              // Skips cells not under the finger and the cell already selected. With selectedIndex
              // 3, staying on cell 3 reports nothing, and moving onto cell 4 reports 4 and selects
              // it.
              if (((!childBounds.contains(x, y)) && (!childHitRect.contains(x, y))) || (this.selectedIndex == index))
                  index++;
              else {
                if (this.callback != null) {
                  this.callback.onItemDragged(child, index);
                  this.callback.onPressStateChanged(true);
                }
                this.selectedIndex = index;
                  break;
              }
            }
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          this.handler.removeCallbacks(this.longPressRunnable);
          if (this.callback != null)
            this.callback.onTouchCanceled();
            // Runs whether or not a callback is set. -2 matches no child index, so the next drag
            // can report any cell.
            this.selectedIndex = -2;
          break;
        default:break;
      } 
    } else{
      // Outside the grid, the selection is forgotten. Events other than up and cancel are reported
      // as onTouchMoved, and up or cancel ends with onTouchReleased.
      this.selectedIndex = -1;
      int action = event.getAction();
      if ((action != MotionEvent.ACTION_UP) && (action != MotionEvent.ACTION_CANCEL)) {
        if (this.callback != null)
          this.callback.onTouchMoved();
      } else if (this.callback != null) {
        this.handler.removeCallbacks(this.longPressRunnable);
        this.callback.onTouchReleased();
      }
    }
    // Returning true consumes the event, so the grid's own touch handling never sees it.
    return true;
  }
  
  /**
   * Receives the listener's events; every call comes either from onTouch or from the long-press
   * runnable.
   */
  public static abstract interface GridTouchCallback
  {
    public abstract void onItemClicked(View paramView, int paramInt);
    
    public abstract void onItemDragged(View paramView, int paramInt);
    
    public abstract void onItemLongPressed(View paramView, int paramInt);
    
    public abstract void onPressStateChanged(boolean paramBoolean);
    
    public abstract void onTouchCanceled();
    
    public abstract void onTouchMoved();
    
    public abstract void onTouchReleased();
  }
}
