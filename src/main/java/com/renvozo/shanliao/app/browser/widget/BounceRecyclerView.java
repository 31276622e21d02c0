/*
 * Gives a horizontal list an elastic overscroll. While a drag continues past the first or last
 * item, the view shifts its own left margin; on release, a Scroller animates that shift back.
 * onTouchEvent sets the offset during ACTION_MOVE and calls springBack on ACTION_UP. springBack
 * starts a 200 ms decelerating scroll from the current leftMargin to 0. computeScroll then passes
 * each intermediate value to setMarginLeft. The margin found before the first shift is saved once,
 * and every offset is added to it.
 */
package com.renvozo.shanliao.app.browser.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import unnamed.Logger3;

/**
 * 可以产生弹性效果的RecyclerView
 * 只支持 LinearLayoutManager 哟～
 */

public class BounceRecyclerView extends RecyclerView {
  private static final String TAG = BounceRecyclerView.class.getSimpleName();

  public BounceRecyclerView(Context context) {
    super(context);
    initScroller(context);
  }

  public BounceRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initScroller(context);
  }

  public BounceRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initScroller(context);
  }

  private void initScroller(Context context) {
    scroller = new Scroller(context, new DecelerateInterpolator());
  }

  private Scroller scroller;

  /**
   * Any other manager is rejected because getFirstVisiblePosition and getLastVisiblePosition cast
   * to LinearLayoutManager.
   */
  @Override public void setLayoutManager(LayoutManager layout) {
    if (layout instanceof LinearLayoutManager) {
      super.setLayoutManager(layout);
    } else {
      throw new IllegalArgumentException("LayoutManager is not an instance of LinearLayout!");
    }
  }

  /**
   * dis is relative to the margin saved on the first call; for example, an original margin of 16
   * and dis 20 give 36. Does nothing unless the layout params are MarginLayoutParams.
   */
  private void setMarginLeft(int dis) {
    ViewGroup.LayoutParams lp = getLayoutParams();
    if (lp instanceof MarginLayoutParams) {
      if (!marginSaved) {
        originalLeftMargin = ((MarginLayoutParams) lp).leftMargin;
        marginSaved = true;
      }
      ((MarginLayoutParams) lp).leftMargin = originalLeftMargin + dis;
      setLayoutParams(lp);
      // Pins the list to the edge being pulled: item 0 for a rightward pull, the last item
      // for a leftward pull. An offset of 0 leaves the position alone.
      if (dis > 0) {
        scrollToPosition(0);
      } else if (dis < 0) {
        scrollToPosition(getAdapter().getItemCount() - 1);
      }
    }
  }

  private int originalLeftMargin;
  private boolean marginSaved = false;

  /**
   * Runs only after a margin was saved. A current leftMargin of 40 starts a scroll from 40 to 0
   * over 200 ms; a margin of 0 starts nothing.
   */
  private void springBack() {
    if (marginSaved) {// 不滚动就退出吧
      ViewGroup.LayoutParams lp = getLayoutParams();
      if (lp instanceof MarginLayoutParams) {
        int marginLeft = ((MarginLayoutParams) lp).leftMargin;
        Logger3.error(TAG, "marginLeft:" + marginLeft);
        if (marginLeft > 0 || marginLeft < 0) {
          scroller.startScroll(marginLeft, 0, -marginLeft, 0, 200);
          invalidate();
        }
      }
    }
  }

  /**
   * While the scroller is running, each frame pushes getCurrX into setMarginLeft and invalidates,
   * which leads to another computeScroll call until the animation ends.
   */
  @Override public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      setMarginLeft(scroller.getCurrX());
      invalidate();
    }
    super.computeScroll();
  }

  private float downX;// 触摸开始的X坐标

  /**
   * -1 marks that no drag is in progress; it is reset on ACTION_UP and filled from the first event
   * that arrives.
   */
  private float lastRawX = -1;
  private View touchedChild;

  /**
   * lastRawX is set on ACTION_DOWN and not updated on move, so the offset is 0.4 times the total
   * drag from the down point. For example, a 100 px drag to the right gives a 40 px offset. Every
   * event still reaches super.onTouchEvent unless the down event lands on no item.
   */
  @Override public boolean onTouchEvent(MotionEvent e) {
    if (lastRawX == -1)
      lastRawX = e.getRawX();
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastRawX = e.getRawX();
        downX = e.getX();
        touchedChild = findChildViewUnder((int) e.getX(), (int) e.getY());
        // 触摸点下没有子View时直接消费事件
        if (getChildAdapterPosition(touchedChild) == RecyclerView.NO_POSITION) {
          return true;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        float deltaXRaw = e.getRawX() - lastRawX;
        float deltaX = Math.abs(e.getX() - downX);
        // The margin moves only when an end item is completely visible and the finger has moved at
        // least 1 px from downX, or when no child was touched.
        if ((touchedChild == null || deltaX >= 1) &&
            (getFirstVisiblePosition() == 0 ||
            getLastVisiblePosition() == getAdapter().getItemCount() - 1)) {
          setMarginLeft((int) (deltaXRaw * 0.4f));
        }
        break;
      case MotionEvent.ACTION_UP:
        lastRawX = -1;
        springBack();
        break;
    }
    return super.onTouchEvent(e);
  }

  @SuppressWarnings("ConstantConditions") private int getFirstVisiblePosition() {
    return ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
  }

  private int getLastVisiblePosition() {
    return ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
  }

}
