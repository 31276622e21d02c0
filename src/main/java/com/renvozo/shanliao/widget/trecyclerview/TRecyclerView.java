/*
 * A RecyclerView that wraps its adapter in a HeaderFooterAdapter once headers or footers exist,
 * adds pull-to-refresh, and adds load-more. Pull-to-refresh resizes a refresh header from touch
 * moves and a shared ValueAnimator, moving through four states: NORMAL, RELEASE, TRIGGERED and
 * LOADING. The animator's end callback advances that state and calls the refresh listener.
 * Load-more is driven by a scroll listener that fires when scrolling stops on the last item, gated
 * by its own idle, loading and disabled state. Only setAdapter, addHeaderView and addFooterView
 * build the wrapper, so the refresh header should be set before setAdapter.
 */
package com.renvozo.shanliao.widget.trecyclerview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;


/**
 * TRecyclerView, 支持HeaderView,支持上啦加载更多和下拉刷新
 * 支持HeaderView :
 * 下拉刷新
 */
public class TRecyclerView extends RecyclerView {

  private static final String TAG = TRecyclerView.class.getSimpleName();

  //adapter
  protected Adapter adapter;

  /**
   * HeaderView集合，格式是固定的，header要放在header集合的最后一个位置。
   */
  private ArrayList<View> headerViews = new ArrayList<>();

  /**
   * FooterView集合，格式是固定的，Footer要放在Footer集合的位置一个位置。
   */
  private ArrayList<View> footerViews = new ArrayList<>();

  /**
   * 刷新Header
   */
  private TRecyclerViewRefreshHeaderView refreshHeader;
  /**
   * 刷新Header的高度
   */
  private int refreshHeaderHeight = 0;
  /**
   * 当前刷新Header的高度
   */
  private int currentHeaderHeight = 0;
  /**
   * 是否允许刷新
   */
  private boolean refreshEnabled = false;

  private OnRefreshListener refreshListener;
  private OnLoadMoreListener loadMoreListener;


  /**
   * One animator is reused for every header height animation; it is created lazily in
   * animateHeaderHeight.
   */
  private ValueAnimator valueAnimator;
  /**
   * Id of the pointer whose movement drives the header, or -1 before the first down event; lastX
   * and lastY hold that pointer's previous position rounded to whole pixels.
   */
  private int activePointerId = -1;
  private int lastX = 0;
  private int lastY = 0;

  /**
   * Forwards scroll-state events to loadMoreListener and does nothing while no listener is set;
   * each constructor registers it through initScrollListener.
   */
  private LoadMoreScrollListener scrollListener = new LoadMoreScrollListener() {

    public void onLoadMore(RecyclerView recyclerView) {
      if (loadMoreListener != null) {
        loadMoreListener.onLoadMore(recyclerView);
      }
    }

    public void onLoadMoreRetry(RecyclerView recyclerView) {
      if (loadMoreListener != null) {
        loadMoreListener.onLoadMoreRetry(recyclerView);
      }
    }
  };

  /**
   * 刷新动画结束监听
   */
  Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
    @Override
    public void onAnimationStart(Animator animator) {

    }

    // Advances the refresh state when an animation finishes. A below-threshold pull that was
    // released returns to NORMAL and runs one more reset from the current height, which is
    // normally already 0. A triggered pull snaps to the full header height and enters LOADING. A
    // finished LOADING collapses the header.
    @Override
    public void onAnimationEnd(Animator animator) {
      switch (refreshState) {
        case STATE_REFRESH_RELEASE:
          refreshState = STATE_NORMAL;
          startResetAnimation();
          break;
        case STATE_REFRESH_TRIGGERED:
          setRefreshHeaderViewHeight(refreshHeaderHeight);
          refreshState = STATE_REFRESH_LOADING;
          // The refresh callback and the header's startRefreshing run only when a listener is set;
          // without one the header still reaches full height and the state still becomes LOADING.
          if (refreshListener != null) {
            refreshListener.onRefresh(TRecyclerView.this);
            // 刷新动作
            refreshHeader.startRefreshing();
          }
          break;
        case STATE_REFRESH_LOADING:
          setRefreshHeaderViewHeight(0);
          refreshState = STATE_NORMAL;
          // 复位属性动画
          refreshHeader.reset();
          break;
        case STATE_NORMAL:
          break;
      }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  };

  /**
   * 复位和下拉刷新头布局高度动画渐变的监听
   */
  ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
      // Each animated height is clamped at 0, written to the header, and reported to it; the flag
      // passed is true only while LOADING.
      int height = (int) valueAnimator.getAnimatedValue();
      if (height < 0) {
        height = 0;
      }
      setRefreshHeaderViewHeight(height);
      switch (refreshState) {
        case STATE_REFRESH_RELEASE:
          refreshHeader.onHeightChanged(false, height);
          break;
        case STATE_REFRESH_TRIGGERED:
          refreshHeader.onHeightChanged(false, height);
          break;
        case STATE_REFRESH_LOADING:
          refreshHeader.onHeightChanged(true, height);
          break;
        case STATE_NORMAL:
          break;
      }
    }
  };


  /**
   * Every constructor registers the load-more scroll listener, so a subclass that overrides
   * initScrollListener changes that registration.
   */
  public TRecyclerView(Context context) {
    super(context);
    initScrollListener();
  }

  public TRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initScrollListener();
  }

  public TRecyclerView(Context content, @Nullable AttributeSet attrs, int defStyle) {
    super(content, attrs, defStyle);
    initScrollListener();
  }

  /**
   * 添加HeaderView
   */
  public void addHeaderView(View view) {
    // Wrapping happens only while the adapter is still unwrapped; once it is a
    // HeaderFooterAdapter, the view is just appended to headerViews and no new wrapper or
    // setAdapter call follows.
    headerViews.add(view);
    if (adapter != null) {
      if (!(adapter instanceof HeaderFooterAdapter)) {
        // The new wrapper is stored here and passed to super.setAdapter, so it is displayed at
        // once.
        adapter = new HeaderFooterAdapter(adapter, headerViews, footerViews);
        super.setAdapter(adapter);
      }
    }
  }

  public void addFooterView(View footer) {
    footerViews.add(footer);
    if (adapter != null) {
      if (!(adapter instanceof HeaderFooterAdapter)) {
        adapter = new HeaderFooterAdapter(adapter, headerViews, footerViews);
        super.setAdapter(adapter);
      }
    }
  }

  /**
   * 是否开启下拉刷新
   */
  public void setRefreshEnabled(boolean enabled) {
    // Pull handling in onTouchEvent also needs the view enabled and a refresh header set.
    this.refreshEnabled = enabled;
  }

  /**
   * 设置刷新Header
   */
  public void setRefreshHeader(TRecyclerViewRefreshHeaderView headerView) {
    refreshHeader = headerView;
    // The layout params must exist because setRefreshHeaderViewHeight writes their height.
    if (headerView.getLayoutParams() == null) {
      headerView.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    // The header's natural measured height becomes the threshold a pull must reach to trigger a
    // refresh; the header then starts collapsed at 0 height.
    measureRefreshHeader();
    refreshHeaderHeight = headerView.getMeasuredHeight();
    setRefreshHeaderViewHeight(0);
    // must add Header to the last position
    headerViews.add(headerView);

  }

  @Override
  public void setAdapter(final Adapter adapter) {
    // Wrapping happens only when headers or footers already exist; otherwise the raw adapter is
    // kept and a later addHeaderView or addFooterView wraps it.
    if (headerViews.size() > 0 || footerViews.size() > 0) {
      // A new adapter passed here replaces any existing wrapper.
      this.adapter = new HeaderFooterAdapter(adapter, headerViews, footerViews);
    } else {
      this.adapter = adapter;
    }
    super.setAdapter(this.adapter);
  }

  protected void initScrollListener() {
    this.addOnScrollListener(scrollListener);
  }

  /**
   * NORMAL means collapsed, RELEASE means pulled below the threshold, TRIGGERED means pulled to or
   * past it so that release starts a refresh, and LOADING means a refresh is running; the values
   * only need to be distinct.
   */
  private static final int STATE_REFRESH_RELEASE = 200;
  private static final int STATE_REFRESH_TRIGGERED = 300;
  private static final int STATE_REFRESH_LOADING = 400;
  private static final int STATE_NORMAL = 100;
  private int refreshState = STATE_NORMAL;


  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    // Tracks the active pointer and its position even while children get the touches, so the first
    // move seen by onTouchEvent measures its delta from the right point; the decision to intercept
    // stays with RecyclerView.
    int action = MotionEventCompat.getActionMasked(e);
    final int actionIndex = MotionEventCompat.getActionIndex(e);

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // Remember where the motion event started
        activePointerId = MotionEventCompat.getPointerId(e, 0);
        lastX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
        lastY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
        break;
      case MotionEvent.ACTION_POINTER_UP:
        onPointerUp(e);
        break;
      case MotionEvent.ACTION_POINTER_DOWN: {
        activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
        lastX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
        lastY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
        break;
      }
    }
    return super.onInterceptTouchEvent(e);
  }

  private void onPointerUp(MotionEvent e) {
    final int actionIndex = MotionEventCompat.getActionIndex(e);
    // When the lifted pointer is the active one, another pointer takes over: index 0 hands over to
    // 1 and any other index to 0. The last position is reset to the new pointer so the next move
    // yields no jump.
    if (MotionEventCompat.getPointerId(e, actionIndex) == activePointerId) {
      // Pick a new pointer to pick up the slack.
      final int newIndex = actionIndex == 0 ? 1 : 0;
      activePointerId = MotionEventCompat.getPointerId(e, newIndex);
      lastX = getPointerX(e, newIndex);
      lastY = getPointerY(e, newIndex);
    }
  }

  private int getPointerX(MotionEvent e, int index) {
    // Adding 0.5 before truncating rounds non-negative coordinates to the nearest pixel: 12.6
    // becomes 13 and 12.4 becomes 12.
    return (int) (MotionEventCompat.getX(e, index) + 0.5f);
  }

  private int getPointerY(MotionEvent e, int index) {
    return (int) (MotionEventCompat.getY(e, index) + 0.5f);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    final int action = MotionEventCompat.getActionMasked(ev);
    final int actionIndex = MotionEventCompat.getActionIndex(ev);

    switch (action) {

      case MotionEvent.ACTION_DOWN: {
        activePointerId = MotionEventCompat.getPointerId(ev, 0);
        lastX = getPointerX(ev, actionIndex);
        lastY = getPointerY(ev, actionIndex);
      }
      break;
      case MotionEventCompat.ACTION_POINTER_DOWN: {
        activePointerId = MotionEventCompat.getPointerId(ev, actionIndex);
        lastX = getPointerX(ev, actionIndex);
        lastY = getPointerY(ev, actionIndex);
      }
      break;
      case MotionEvent.ACTION_MOVE: {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        // If the active pointer is not in this event, the move is dropped without calling super.
        if (index < 0) {
          return false;
        }
        final int x = getPointerX(ev, index);
        final int y = getPointerY(ev, index);
        // A positive diffY means the finger moved down since the last event.
        final int diffY = y - lastY;

        lastX = x;
        lastY = y;

        // The header reacts only while the user drags and isAtTop holds.
        boolean headViewDeal = isEnabled() && refreshEnabled && refreshHeader != null && isDragging() && isAtTop();

        if (headViewDeal) {
          measureRefreshHeader();
          int measuredHeight = refreshHeader.getMeasuredHeight();
          // A downward move from NORMAL starts a pull and passes the measured height, and that
          // height plus 20, to the header's setHeightRange.
          if (diffY > 0 && refreshState == STATE_NORMAL) {
            refreshState = STATE_REFRESH_RELEASE;
            refreshHeader.setHeightRange(measuredHeight, measuredHeight + 20);
          } else if (diffY < 0) {
            // An upward move drops a RELEASE pull back to NORMAL only when the measured header
            // height is 0 or less; in NORMAL, upward moves are left to ordinary scrolling.
            if (refreshState == STATE_REFRESH_RELEASE && measuredHeight <= 0) {
              refreshState = STATE_NORMAL;
              // 重置
            }
            if (refreshState == STATE_NORMAL) {

              break;
            }
          }
          // LOADING and NORMAL stop here, so during a running refresh moves scroll the list
          // normally.
          if (refreshState != STATE_REFRESH_RELEASE
              && refreshState != STATE_REFRESH_TRIGGERED) {
            break;
          }
          // The state comes from the height before this move: once the height reaches
          // refreshHeaderHeight the pull is TRIGGERED, and dropping below it returns to RELEASE.
          if (currentHeaderHeight >= refreshHeaderHeight) {
            refreshState = STATE_REFRESH_TRIGGERED;
          } else {
            refreshState = STATE_REFRESH_RELEASE;
          }
          // When moveHeader consumes the move, true is returned without super, so the list does
          // not scroll while the header stretches.
          boolean canMoveHeader = moveHeader(diffY);
          if (canMoveHeader) {
            return true;
          }
          super.onTouchEvent(ev);
          break;
        }
        break;
      }

      case MotionEvent.ACTION_UP:
        // Lifting the finger or cancelling the gesture either starts the refresh or collapses the
        // header, depending on the state.
        onReleaseTouch();
        break;
      case MotionEvent.ACTION_POINTER_UP: {
        onPointerUp(ev);
      }
      break;
      case MotionEvent.ACTION_CANCEL:
        onReleaseTouch();
        break;
    }

    return super.onTouchEvent(ev);
  }

  /**
   * 是否拖拽
   */
  private boolean isDragging() {
    return getScrollState() == SCROLL_STATE_DRAGGING;
  }

  /**
   * 是否滑动到顶部，
   */
  public boolean isAtTop() {
    // Returns true when the adapter is missing or empty, or when child 0 is at layout position 0
    // and its top equals the refresh header's top. It needs a refresh header whenever the adapter
    // has items.
    boolean ret = true;
    Adapter adapter = this.getAdapter();

    if (adapter != null && adapter.getItemCount() > 0) {
      View firstChild = this.getChildAt(0);

      if ((this.getChildLayoutPosition(firstChild) != 0)
          || (firstChild.getTop() != refreshHeader.getTop())) {
        ret = false;
      }
    }
    return ret;
  }

  /**
   * 松开手调用
   */
  private void onReleaseTouch() {
    // Other states are untouched, so a release during LOADING leaves the header at full height.
    if (refreshState == STATE_REFRESH_TRIGGERED) {
      startRefreshAnimation();
    } else if (refreshState == STATE_REFRESH_RELEASE) {
      startResetAnimation();
    }
  }

  /**
   * 刷新属性动画
   */
  private void startRefreshAnimation() {
    // Animates from the current height to the full header height over 200 ms; it is used on
    // release in TRIGGERED and by refresh().
    measureRefreshHeader();
    refreshHeader.setHeightRange(refreshHeader.getMeasuredHeight(), refreshHeader.getMeasuredHeight() + 20);
    int endHeight = refreshHeaderHeight;
    int startHeight = currentHeaderHeight;
    animateHeaderHeight(200, new AccelerateInterpolator(), startHeight,
                        endHeight);
  }

  /**
   * 属性动画
   */
  private void animateHeaderHeight(final int duration, final Interpolator interpolator,
                                   final int startHeight, final int endHeight) {
    if (valueAnimator == null) {
      valueAnimator = new ValueAnimator();
    }
    // Listeners are removed before cancel, so the cancelled run delivers no end callback and the
    // state is not advanced by a stale animation.
    valueAnimator.removeAllUpdateListeners();
    valueAnimator.removeAllListeners();
    valueAnimator.cancel();

    valueAnimator.setIntValues(startHeight, endHeight);
    valueAnimator.setDuration(duration);
    valueAnimator.setInterpolator(interpolator);
    valueAnimator.addUpdateListener(animatorUpdateListener);
    valueAnimator.addListener(animatorListener);
    valueAnimator.start();
  }

  /**
   * 复位属性动画
   */
  private void startResetAnimation() {
    // 复位属性动画
    refreshHeader.reset();
    // Collapses from the current height to 0 over 200 ms after resetting the header view; a
    // refresh header must be set.
    int endHeight = 0;
    int startHeight = currentHeaderHeight;
    animateHeaderHeight(200, new DecelerateInterpolator(), startHeight, endHeight);
  }

  /**
   * 下拉移动header
   */
  private boolean moveHeader(int deltaY) {
    measureRefreshHeader();
    //特殊处理下滑很慢偏移为0
    int moveY = (int) (deltaY * 0.5f + 0.5);
    int currentHeight = currentHeaderHeight;
    int maxHeight = refreshHeaderHeight + 20;
    int statisticsHeight = currentHeight + moveY;
    if (maxHeight > 0 && statisticsHeight > maxHeight) {
      moveY = maxHeight - currentHeight;
    }
    // Moving the header up never takes it below 0.
    if (statisticsHeight < 0) {
      moveY = -currentHeight;
    }
    if (moveY != 0) {
      int newHeight = currentHeaderHeight + moveY;
      newHeight = newHeight < 0 ? 0 : newHeight;
      setRefreshHeaderViewHeight(newHeight);
      refreshHeader.onHeightChanged(false, newHeight);
      // Returning false only at 0 height lets the list scroll; a move that rounds to 0 still
      // returns true and is consumed.
      if (newHeight == 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * 设置刷新头布局高度
   */
  private void setRefreshHeaderViewHeight(int newHeight) {
    // Every height change goes through here, which keeps currentHeaderHeight equal to the layout
    // params height.
    ViewGroup.LayoutParams layoutParams = refreshHeader.getLayoutParams();
    layoutParams.height = newHeight;
    currentHeaderHeight = newHeight;
    refreshHeader.requestLayout();
  }

  /**
   * 刷新头布局
   */
  private void measureRefreshHeader() {
    if (refreshHeader != null) {
      // Measure specs of 0 mean UNSPECIFIED with size 0, so the header reports its unconstrained
      // size.
      refreshHeader.measure(0, 0);
    }
  }



  //load more state
  private int LOAD_MORE_IDLE = 100;
  private int LOAD_MORE_LOADING = 200;
  private int LOAD_MORE_DISABLED = 300;
  /**
   * A settled scroll on the last item moves load-more from IDLE to LOADING. The caller must call
   * setLoadMoreStateIdle after loading to allow the next load, and DISABLED blocks both callbacks.
   */
  private int loadMoreState = LOAD_MORE_IDLE;

  public void setLoadMoreStateIdle() {
    loadMoreState = LOAD_MORE_IDLE;
  }

  private boolean isLoadMoreIdle() {
    return loadMoreState == LOAD_MORE_IDLE;
  }

  private void setLoadMoreLoading() {
    loadMoreState = LOAD_MORE_LOADING;
  }

  private boolean isLoadMoreLoading() {
    return loadMoreState == LOAD_MORE_LOADING;
  }

  public void setLoadMoreEnable(boolean loadMoreEnable) {
    if (loadMoreEnable) {
      loadMoreState = LOAD_MORE_IDLE;
    } else {
      loadMoreState = LOAD_MORE_DISABLED;
    }
  }

  abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

      // Requires a layout manager; nothing happens while no children are laid out or the list is
      // still moving.
      boolean isLoadMore = recyclerView.getLayoutManager().getChildCount() > 0 &&
                           newState == RecyclerView.SCROLL_STATE_IDLE &&
                           isLastItemVisible(recyclerView);

      if (isLoadMore) {
        if (isLoadMoreIdle()) {
          setLoadMoreLoading();
          onLoadMore(recyclerView);
        } else if (isLoadMoreLoading()) {
          onLoadMoreRetry(recyclerView);
        }
      }
    }

    private boolean isLastItemVisible(RecyclerView recyclerView) {
      // Compares the last attached child's position with the layout manager's item count, which
      // covers every row of the attached adapter, wrapper rows included.
      final int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

      if (recyclerView.getLayoutManager().getItemCount() - 1 == lastPosition) {
        return true;
      }

      return false;
    }

    public abstract void onLoadMore(RecyclerView recyclerView);

    public abstract void onLoadMoreRetry(RecyclerView recyclerView);
  }

  public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  public interface OnLoadMoreListener {
    void onLoadMore(RecyclerView recyclerView);

    void onLoadMoreRetry(RecyclerView recyclerView);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    // After the normal measure pass, the refresh header is measured with this view's own specs,
    // but only when children exist.
    super.onMeasure(widthSpec, heightSpec);
    if (getChildCount() > 0) {
      // measure the head view
      if (refreshHeader != null) {
        measureChild(refreshHeader, widthSpec, heightSpec);
      }
    }
  }

  public interface OnRefreshListener {

    /**
     * 开始刷新
     */
    void onRefresh(RecyclerView recyclerView);
  }

  /**
   * 添加刷新监听
   */
  public void setOnRefreshListener(OnRefreshListener refreshListener) {
    this.refreshListener = refreshListener;
  }

  /**
   * 触发刷新
   */
  public void refresh() {
    setRefreshing(true);
  }

  /**
   * 刷新完成
   */
  public void refreshComplete() {
    setRefreshing(false);
  }

  /**
   * 设置是否可刷新重置,磨平三个状态
   */
  private void setRefreshing(boolean refreshing) {
    // refresh() acts only from NORMAL and goes straight to TRIGGERED, so the end of the animation
    // starts loading and calls the listener. refreshComplete() acts only from LOADING, and calls
    // made in other states are ignored.
    if (refreshState == STATE_NORMAL && refreshing) {
      refreshState = STATE_REFRESH_TRIGGERED;
      startRefreshAnimation();
    } else if (refreshState == STATE_REFRESH_LOADING && !refreshing) {
      refreshState = STATE_NORMAL;
      startResetAnimation();
    }
  }
}
