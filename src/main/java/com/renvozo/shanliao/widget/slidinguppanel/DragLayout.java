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

/**
 * Two stacked pages: the first child, and the second laid out topViewHeight below it. Dragging
 * either one moves both, and a release settles on one page.
 */
@SuppressLint("NewApi")
public class DragLayout extends ViewGroup {
    private View topView;
    private View bottomView;
    private int topViewHeight;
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
        public void onViewPositionChanged(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
            int pos;
            if (paramView == bottomView) {
                pos = 2;
            } else {
                pos = 1;
            }
            offsetByDrag(pos, paramInt2);
        }

        @Override
        public boolean tryCaptureView(View paramView, int paramInt) {
            // Any child may be captured.
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View paramView) {
            return 1;
        }

        @Override
        public void onViewReleased(View paramView, float paramFloat1, float paramFloat2) {
            settleView(paramView, paramFloat2);
        }

        @Override
        public int clampViewPositionVertical(View paramView, int paramInt1, int paramInt2) {
            if (paramView == topView) {
                if (paramInt1 > 0) {
                    // Pulling the top view down far enough finishes the page
                    if (paramInt1 >= ScreenUtils.dpToPx(20.0F) && dragTopFinishListener != null) {
                        dragTopFinishListener.onFinish();
                    }
                    paramInt1 = 0;
                } else if(!isEnabled() ) {
                    return super.clampViewPositionVertical(paramView, paramInt1, paramInt2);
                }
            } else if (paramView == bottomView && paramInt1 < 0) {
                paramInt1 = 0;
            }
            // Movement is damped to a third of the proposed step, e.g. top 0 with a proposal of
            // -90 gives -30. A top view pulled down heads back to 0, and the bottom view never
            // aims above 0.
            return paramView.getTop() + (paramInt1 - paramView.getTop()) / 3;
        }

        @Override
        public void onViewCaptured(View paramView, int paramInt) {
            super.onViewCaptured(paramView, paramInt);
        }
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float distanceX, float distanceY) {

            if (!isEnabled()) {
                // While disabled, a move whose Y decreased is never treated as a scroll.
                if (Math.abs(paramMotionEvent1.getY()) > Math.abs(paramMotionEvent2.getY())) {
                    return false;
                }
            }
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    private final ViewDragHelper dragHelper;
    private GestureDetectorCompat gestureDetector;

    public DragLayout(Context paramContext) {
        this(paramContext, null);
    }

    public DragLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public DragLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        dragHelper = ViewDragHelper.create(this, 10.0F, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(8);
        gestureDetector = new GestureDetectorCompat(paramContext, new ScrollGestureListener());
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by index, so exactly this order of two children is expected.
        topView = getChildAt(0);
        bottomView = getChildAt(1);
    }

    /**
     * Advances the settle animation each frame until continueSettling returns false.
     */
    public void computeScroll() {
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    // Keeps the other view attached to the one being dragged
    private void offsetByDrag(int pos, int paramInt) {
        if (pos == 1) {
            // Keeps the bottom view topViewHeight below the top view, e.g. a height of 1920 with
            // top -300 puts it at 1620.
            int i = topViewHeight + topView.getTop() - bottomView.getTop();
            bottomView.offsetTopAndBottom(i);
            if (dragNextListener != null) {
                dragNextListener.onDragNext();
            }
        } else if (pos == 2) {
            int j = bottomView.getTop() - topViewHeight - topView.getTop();
            topView.offsetTopAndBottom(j);
        }
        invalidate();
    }


    // Decides where a released view settles and animates it there
    private void settleView(View view, float yvel) {
        // A release that crosses no threshold targets 0, the dragged view's own shown position.
        int finalFinalTop = 0;
        if (view == topView) {
            // While disabled, a released top view is not animated.
            if (!isEnabled()) {
                return;
            }
            // An upward fling past 100 goes to the bottom page. So does a drag from rest that is
            // more than 100px up.
            if (yvel < -100 || (downTop == 0 && topView.getTop() < -100)) {
                finalFinalTop = -topViewHeight;
                curViewPosition = 1;
                if (nextPageListener != null) {
                    nextPageListener.onNextPage();
                }
            }
        } else {
            // This mirrors the top-view rule and applies when the drag began with the bottom page
            // shown.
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
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        super.onInterceptTouchEvent(paramMotionEvent);
        // Any listener answering false vetoes interception.
        if (this.scrollInterceptListener != null
                && !this.scrollInterceptListener
                .onScrollIntercept(paramMotionEvent)) {
            return false;
        }
        if (this.interceptGridListener != null
                && !this.interceptGridListener.onGridIntercept(paramMotionEvent)) {
            return false;
        }
        if (this.interceptTouchListener != null
                && !this.interceptTouchListener.onInterceptTouch(paramMotionEvent)) {
            return false;
        }
        // Mid-slide, while the top view is partly off screen, nothing is intercepted.
        if (topView.getBottom() > 0 && topView.getTop() < 0) {
            return false;
        }

        boolean bool1 = this.gestureDetector.onTouchEvent(paramMotionEvent);
        boolean bool3 = false;
        boolean bool2 = false;
        try {
            bool3 = this.dragHelper.shouldInterceptTouchEvent(paramMotionEvent);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            bool3 = false;
        }
        // ACTION_DOWN also reaches the drag helper here, and downTop records the starting page for
        // settleView.
        if (paramMotionEvent.getActionMasked() == 0) {
            this.dragHelper.processTouchEvent(paramMotionEvent);
            this.downTop = topView.getTop();
        }
        // Intercept only when the detector saw a vertical scroll and the drag helper agrees.
        if (bool3 && bool1) {
            bool2 = true;
        } else {
            bool2 = false;

        }
        return bool2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        super.onTouchEvent(paramMotionEvent);
        try {
            if (touchListener != null) {
                touchListener.onTouch(paramMotionEvent);
            }
            dragHelper.processTouchEvent(paramMotionEvent);
        } catch (IllegalStateException illegalstateexception) {
            illegalstateexception.printStackTrace();
        } catch (IllegalArgumentException illegalargumentexception) {
            illegalargumentexception.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The whole stream is always consumed, and drag helper errors are printed and swallowed.
        return true;


    }

    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
                            int paramInt3, int paramInt4) {
        Logger3.debug("onLayout", "onLayout");
        // A full relayout happens only at rest on the top page. Otherwise current positions are
        // kept so that a layout pass does not snap the pages back.
        if (topView.getTop() == 0) {

            int measuredwidth = ScreenUtils.getScreenWidth(getContext());
            int measuredheight = ScreenUtils.getScreenHeight(getContext());

            topView.layout(0, 0, measuredwidth, measuredheight);
            bottomView.layout(0, 0, measuredwidth, measuredheight);
            // The slide distance uses the measured height, not the screen height used above.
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
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        measureChildren(paramInt1, paramInt2);
        int width = MeasureSpec.getSize(paramInt1);
        int height = MeasureSpec.getSize(paramInt2);

        // The desired size passed is the spec size itself, so the result always equals the spec
        // size.
        setMeasuredDimension(
                resolveMeasuredSize(width, paramInt1, 0),
                resolveMeasuredSize(height, paramInt2, 0)
       );

    }

    /**
     * Resolves a desired size paramInt1 against spec paramInt2, merging child state paramInt3.
     */
    public static int resolveMeasuredSize(int paramInt1, int paramInt2,
                                          int paramInt3) {
        int i = MeasureSpec.getMode(paramInt2);
        paramInt2 = MeasureSpec.getSize(paramInt2);
        switch (i) {
            // AT_MOST: a larger desired size yields the spec size flagged too small, e.g. 1200 in
            // 1000 gives 0x1000000|1000.
            case -2147483648:
                if (paramInt2 < paramInt1) {
                    paramInt1 = 0x1000000 | paramInt2;
                }
                break;
            // EXACTLY uses the spec size; UNSPECIFIED keeps the desired size.
            case 1073741824:
                paramInt1 = paramInt2;
                break;
        }
        // Only the high state byte of paramInt3 is merged.
        return 0xFF000000 & paramInt3 | paramInt1;
    }

    public void setNextPageListener(NextPageListener paramNextPageListener) {
        nextPageListener = paramNextPageListener;
    }

    /**
     * Slides to the bottom page without a drag and notifies the listener as a release would.
     */
    public void slideUp() {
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
