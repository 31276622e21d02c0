/*
 * Stacks two full-screen children, the first as a top page and the second directly below it, and
 * lets the user drag vertically between them. A ViewDragHelper captures the touched child, and
 * each position change moves the other child by the same amount so the two stay joined. On
 * release, settleView animates to one page or back, and computeScroll drives that animation.
 * Optional listeners can veto touch interception, and otherwise only mostly vertical scrolls are
 * taken. curViewPosition and nextPageListener report page switches, and pulling the top page down
 * can signal dragTopFinishListener.
 */
package com.renvozo.shanliao.widget.slidinguppanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.widget.ViewDragHelper;
import unnamed.Logger3;
import unnamed.ScreenUtils;

@SuppressLint("NewApi")
public class DragLayout extends ViewGroup {
    private View topView;
    private View bottomView;
    private int topViewHeight;
    /**
     * Top of the top view when the current gesture began; settleView compares it with 0 and
     * -topViewHeight to tell which page the drag started from.
     */
    private int downTop;
    private NextPageListener nextPageListener;
    // 0: top view shown, 1: bottom view shown
    private int curViewPosition = 0;
    private InterceptTouchListener interceptTouchListener = null;
    private GridInterceptListener interceptGridListener = null;
    private OnInterceptTouchListener scrollInterceptListener = null;
    private DragTopFinishListener dragTopFinishListener;
    private TouchEventListener touchListener;

    private DragNextListener dragNextListener;

    public interface DragTopFinishListener {
        void onFinish();
    }

    public interface GridInterceptListener {
        public boolean onGridIntercept(MotionEvent ev);
    }

    public interface InterceptTouchListener {
        public boolean onInterceptTouch(MotionEvent ev);
    }

    public interface NextPageListener {
        public void onNextPage();
    }

    public interface OnInterceptTouchListener {
        public boolean onScrollIntercept(MotionEvent ev);
    }

    public interface TouchEventListener {
        public boolean onTouch(MotionEvent event);
    }

    public interface DragNextListener {
        public void onDragNext();
    }

    class DragCallback extends ViewDragHelper.Callback {
        private DragCallback() {
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int pos;
            if (changedView == bottomView) {
                pos = 2;
            } else {
                pos = 1;
            }
            offsetByDrag(pos, top);
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // Any positive range lets the helper treat children as vertically draggable when
            // checking touch slop.
            return 1;
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            settleView(child, yvel);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Views move a third of the finger's travel: with the view at 0 and a proposed top of
            // -90, it returns 0 + (-90 - 0) / 3 = -30. A downward target for the top view, or an
            // upward one for the bottom view, is replaced by 0 before that step. The finish
            // callback may fire on each move event while the pull stays past 20dp.
            if (child == topView) {
                if (top > 0) {
                    // Pulling the top view down far enough finishes the page
                    if (top >= ScreenUtils.dpToPx(20.0F) && dragTopFinishListener != null) {
                        dragTopFinishListener.onFinish();
                    }
                    top = 0;
                } else if(!isEnabled() ) {
                    // For a disabled top view the base callback's clamp is used, which in
                    // ViewDragHelper returns 0.
                    return super.clampViewPositionVertical(child, top, dy);
                }
            } else if (child == bottomView && top < 0) {
                top = 0;
            }
            return child.getTop() + (top - child.getTop()) / 3;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (!isEnabled()) {
                // When disabled, a scroll whose current point lies above its start (an upward
                // swipe) is refused, so the bottom page cannot be reached by swiping. Otherwise a
                // scroll counts when its vertical distance exceeds its horizontal one.
                if (Math.abs(e1.getY()) > Math.abs(e2.getY())) {
                    return false;
                }
            }
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    private final ViewDragHelper dragHelper;
    private GestureDetectorCompat gestureDetector;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sensitivity 10 shrinks the helper's touch slop to a tenth of the default, so drags start
        // sooner.
        dragHelper = ViewDragHelper.create(this, 10.0F, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
        gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener());
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is always the top page and the second the bottom page, and both are
        // later used without null checks, so the layout needs two children.
        topView = getChildAt(0);
        bottomView = getChildAt(1);
    }

    public void computeScroll() {
        // Advances the animation started by smoothSlideViewTo one frame at a time; each step
        // reaches onViewPositionChanged, so the other child follows.
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    // Keeps the other view attached to the one being dragged
    private void offsetByDrag(int pos, int dy) {
        if (pos == 1) {
            // Example: topViewHeight 1920, top view dragged to -30, bottom at 1920 gives i = 1920
            // - 30 - 1920 = -30, so the bottom view moves to 1890 and stays one page below.
            // dragNextListener fires on every top-view move.
            int i = topViewHeight + topView.getTop() - bottomView.getTop();
            bottomView.offsetTopAndBottom(i);
            if (dragNextListener != null) {
                dragNextListener.onDragNext();
            }
        } else if (pos == 2) {
            // Mirror case: puts the top view exactly topViewHeight above the bottom view.
            int j = bottomView.getTop() - topViewHeight - topView.getTop();
            topView.offsetTopAndBottom(j);
        }
        invalidate();
    }


    // Decides where a released view settles and animates it there
    private void settleView(View view, float yvel) {
        int finalFinalTop = 0;
        if (view == topView) {
            // A disabled top view is not animated and stays where the drag left it.
            if (!isEnabled()) {
                return;
            }
            // Switches to the bottom page on an upward fling faster than 100 px/s, or when a drag
            // begun with the top page fully shown lifted it more than 100px; otherwise the view
            // springs back to 0.
            if (yvel < -100 || (downTop == 0 && topView.getTop() < -100)) {
                finalFinalTop = -topViewHeight;
                curViewPosition = 1;
                if (nextPageListener != null) {
                    nextPageListener.onNextPage();
                }
            }
        } else {
            // Returns to the top page on a downward fling faster than 100 px/s, or when a drag
            // begun with the bottom page shown moved it more than 100px down. nextPageListener is
            // told about switches in either direction.
            if (yvel > 100 || (downTop == -topViewHeight && view.getTop() > 100)) {
                finalFinalTop = topViewHeight;
                curViewPosition = 0;
                if (nextPageListener != null) {
                    nextPageListener.onNextPage();
                }
            }
        }
        if (dragHelper.smoothSlideViewTo(view, 0, finalFinalTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

        Logger3.debug("animTopOrBottom", String.valueOf(curViewPosition));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // The scroll, grid and touch listeners are asked in that order, and any one of them can
        // veto interception by returning false.
        if (this.scrollInterceptListener != null
                && !this.scrollInterceptListener
                .onScrollIntercept(ev)) {
            return false;
        }
        if (this.interceptGridListener != null
                && !this.interceptGridListener.onGridIntercept(ev)) {
            return false;
        }
        if (this.interceptTouchListener != null
                && !this.interceptTouchListener.onInterceptTouch(ev)) {
            return false;
        }
        // While both pages are partly on screen (mid-transition), the children keep the events.
        if (topView.getBottom() > 0 && topView.getTop() < 0) {
            return false;
        }

        // The detector and the helper see every event that gets this far, so their gesture
        // tracking stays complete; an exception from the helper counts as no interception.
        boolean detectorScrolls = this.gestureDetector.onTouchEvent(ev);
        boolean helperIntercepts = false;
        boolean intercept = false;
        try {
            helperIntercepts = this.dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            helperIntercepts = false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The helper also processes the down event so a later onTouchEvent has the gesture
            // start, and downTop records the page the drag starts from.
            this.dragHelper.processTouchEvent(ev);
            this.downTop = topView.getTop();
        }
        // Interception needs both the helper passing its slop and the detector seeing a mostly
        // vertical scroll.
        if (helperIntercepts && detectorScrolls) {
            intercept = true;
        } else {
            intercept = false;

        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so this layout keeps receiving the rest of the gesture.
        // touchListener sees each event first, with its result ignored, and helper exceptions are
        // printed and dropped.
        super.onTouchEvent(event);
        try {
            if (touchListener != null) {
                touchListener.onTouch(event);
            }
            dragHelper.processTouchEvent(event);
        } catch (IllegalStateException illegalstateexception) {
            illegalstateexception.printStackTrace();
        } catch (IllegalArgumentException illegalargumentexception) {
            illegalargumentexception.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return true;


    }

    protected void onLayout(boolean changed, int l, int t,
                            int r, int b) {
        Logger3.debug("onLayout", "onLayout");
        // A top view at 0 means the top page is shown or the first layout is running. Both
        // children are then laid out at screen size rather than the given bounds, and the bottom
        // view is pushed down by topViewHeight so it sits directly under the top view. Otherwise
        // children keep their current bounds, so a relayout does not undo a drag or the
        // bottom-page state.
        if (topView.getTop() == 0) {

            int measuredwidth = ScreenUtils.getScreenWidth(getContext());
            int measuredheight = ScreenUtils.getScreenHeight(getContext());

            topView.layout(0, 0, measuredwidth, measuredheight);
            bottomView.layout(0, 0, measuredwidth, measuredheight);
            topViewHeight = topView.getMeasuredHeight();


            bottomView.offsetTopAndBottom(topViewHeight);
        } else {
            topView.layout(topView.getLeft(), topView.getTop(), topView.getRight(),
                    topView.getBottom());
            bottomView.layout(bottomView.getLeft(), bottomView.getTop(),
                    bottomView.getRight(), bottomView.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with this layout's own specs, and its own size is just the spec
        // sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(
                resolveMeasuredSize(width, widthMeasureSpec, 0),
                resolveMeasuredSize(height, heightMeasureSpec, 0)
       );

    }

    /**
     * Resolves a desired size size against spec measureSpec, merging child state childMeasuredState.
     */
    public static int resolveMeasuredSize(int size, int measureSpec,
                                          int childMeasuredState) {
        // Example: AT_MOST 500 with a desired 600 gives 0x1000000 | 500; EXACTLY gives the spec
        // size and UNSPECIFIED keeps size. onMeasure passes the spec size itself with state 0, so
        // it gets the plain spec size back.
        int i = MeasureSpec.getMode(measureSpec);
        measureSpec = MeasureSpec.getSize(measureSpec);
        switch (i) {
            case MeasureSpec.AT_MOST:
                if (measureSpec < size) {
                    size = 0x1000000 | measureSpec;
                }
                break;
            case MeasureSpec.EXACTLY:
                size = measureSpec;
                break;
        }
        // Only the high state byte of childMeasuredState is merged.
        return 0xFF000000 & childMeasuredState | size;
    }

    public void setNextPageListener(NextPageListener listener) {
        nextPageListener = listener;
    }

    public void slideUp() {
        // Does the same switch to the bottom page as an upward fling; the bottom view follows
        // through onViewPositionChanged during the animation.
        int i = -topViewHeight;
        curViewPosition = 1;
        if (nextPageListener != null) {
            nextPageListener.onNextPage();
        }
        if (dragHelper.smoothSlideViewTo(topView, 0, i)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getCurViewPosition() {
        return curViewPosition;
    }

    public void setCurViewPosition(int aCurViewPosition) {
        // Only records the value; no view moves.
        curViewPosition = aCurViewPosition;
    }

    public void setOnInterceptTouchListener(
            InterceptTouchListener listener) {
        this.interceptTouchListener = listener;
    }

    public void setInterceptGridListener(GridInterceptListener listener) {
        this.interceptGridListener = listener;
    }

    public void setOnInterceptScrollTouchListener(
            OnInterceptTouchListener listener) {
        this.scrollInterceptListener = listener;
    }

    public void setDragTopToFinishListener(DragTopFinishListener listener ) {
        this.dragTopFinishListener = listener;
    }

    public void setListener(TouchEventListener listener) {
        this.touchListener = listener;
    }

    public void setDragNextListener(DragNextListener lis) {
        this.dragNextListener = lis;
    }

}
