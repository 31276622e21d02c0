package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Turns grid touches into click, long-press and drag callbacks. A child counts as pressed only if
 * the hit point is in its bounds. selectedIndex is -1 when idle and -2 after a cancel.
 */
public class GridPreviewTouchListener implements View.OnTouchListener {
  private static final String logTag = GridPreviewTouchListener.class.getSimpleName();
  View pressedView;
  GridView gridView;
  int pressedIndex = -1;
  GridTouchCallback callback;
  final Handler handler = new Handler();
  int selectedIndex = -1;
  Runnable longPressRunnable = new GridLongPressRunnable(this);
  
  public GridPreviewTouchListener(GridTouchCallback paramGridTouchCallback)
  {
    this.callback = paramGridTouchCallback;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    int index = 0;

    this.gridView = (GridView) paramView;
    int i = (int) paramMotionEvent.getX();
    int j = (int) paramMotionEvent.getY();
    Rect localRect1 = new Rect(paramView.getLeft(), paramView.getTop(), paramView.getRight(), paramView.getBottom());
    Logger3.debug("OnPreviewTouchListener:", paramMotionEvent.getAction() + "");
    Rect localRect2 = new Rect();
    paramView.getHitRect(localRect2);
    // The X and Y values are shifted by the view's left and top before the bounds test because the rects are in
    // parent coordinates while the event is in local coordinates.
    if ((localRect1.contains(i + paramView.getLeft(), j + paramView.getTop())) || (localRect2.contains(i + paramView.getLeft(), j + paramView.getTop()))) {
      CommonUtils.logTouchEvent(logTag, paramMotionEvent);
      switch (paramMotionEvent.getAction()) {
        // ACTION_DOWN: remembers the child under the finger and schedules a long press after 300
        // ms.
        case 0:
          for (int i1 = 0; i1 < this.gridView.getChildCount(); i1++) {
            View localView2 = this.gridView.getChildAt(i1);
            Rect localRect4 = new Rect(localView2.getLeft(), localView2.getTop(), localView2.getRight(), localView2.getBottom());
            if (localRect4.contains(i, j)) {
              this.pressedIndex = i1;
                this.pressedView = localView2;
              this.handler.postDelayed(this.longPressRunnable, 300L);
                break;
            }
          }
          break;
        // ACTION_UP: the long press is cancelled first so it can't fire after release. A click
        // counts only if the release lands on the same child within 300 ms.
        case 1:
          this.handler.removeCallbacks(this.longPressRunnable);
            while (index < this.gridView.getChildCount()) {
            View localView3 = this.gridView.getChildAt(index);
            Rect localRect5 = new Rect(localView3.getLeft(), localView3.getTop(), localView3.getRight(), localView3.getBottom());
            Rect localRect6 = new Rect();
            localView3.getHitRect(localRect6);
            if ((!localRect5.contains(i, j)) && (!localRect6.contains(i, j))) {
              index++;
                continue;
            }
            else {
              if ((this.pressedIndex == index) && (paramMotionEvent.getEventTime() - paramMotionEvent.getDownTime() < 300L) && (this.callback != null)) {
                this.callback.onItemClicked(localView3, index);
                this.callback.onPressStateChanged(true);
              }
                break;
            }
          }
          this.selectedIndex = -1;
          if (this.callback != null)
            this.callback.onTouchReleased(); 
          break;
        // ACTION_MOVE: drag reports begin only after 300 ms. The same index is skipped so each
        // child is reported once as the finger passes over it.
        case 2:
          long l = paramMotionEvent.getEventTime() - paramMotionEvent.getDownTime();
          this.handler.removeCallbacks(this.longPressRunnable);
          if (l > 300L) {
            while (index < this.gridView.getChildCount()) {
              View localView1 = this.gridView.getChildAt(index);
              Rect localRect7 = new Rect(localView1.getLeft(), localView1.getTop(), localView1.getRight(), localView1.getBottom());
              Rect localRect8 = new Rect();
              localView1.getHitRect(localRect8);
              if (((!localRect7.contains(i, j)) && (!localRect8.contains(i, j))) || (this.selectedIndex == index))
                  index++;
              else {
                if (this.callback != null) {
                  this.callback.onItemDragged(localView1, index);
                  this.callback.onPressStateChanged(true);
                }
                this.selectedIndex = index;
                  break;
              }
            }
          }
          break;
        // ACTION_CANCEL: -2 marks the gesture as aborted.
        case 3:
          this.handler.removeCallbacks(this.longPressRunnable);
          if (this.callback != null)
            this.callback.onTouchCanceled();
            this.selectedIndex = -2;
          break;
        default:break;
      } 
    } else{
      // Outside the grid, the selection is reset; UP and CANCEL count as a release and any other
      // action as a move.
      this.selectedIndex = -1;
      int action = paramMotionEvent.getAction();
      if ((action != 1) && (action != 3)) {
        if (this.callback != null)
          this.callback.onTouchMoved();
      } else if (this.callback != null) {
        this.handler.removeCallbacks(this.longPressRunnable);
        this.callback.onTouchReleased();
      }
    }
    return true;
  }
  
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
