/*
 * Wraps the decor view's first child and passes touches to a ViewDragHelper, which captures that
 * child only when a press starts at an enabled edge. While dragging, the callback keeps movement
 * in the tracked edge's direction, works out the dragged fraction and notifies listeners. On
 * release, the content settles either back at 0 or fully off screen, and reaching the full
 * fraction finishes the activity. Touches are ignored until attachToActivity has set the content
 * view.
 */
package com.renvozo.shanliao.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it off from an edge; once dragged past the
 * threshold and released, the content slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /**
     * Fraction of the width or height past which a release slides the content out, and at which
     * the over-threshold callback fires.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    /** Told of the drag's state, the first edge touch and the drag passing the threshold. */
    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    /** Told just before a swipe finishes the activity. */
    public interface OnActivityFinishListener {
        void onFinish();
    }

    /** Told just before a swipe finishes the activity. */
    public interface OnSwipeBackListener {
        void onSwipeBack();
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    /**
     * The edge the current drag started from; it sets the clamp direction, the axis of the percent
     * and the release target.
     */
    private int trackingEdge;
    private float scrollPercent;
    /**
     * Armed flag: it is set while the drag is under the threshold and cleared when crossing the
     * threshold fires the callback, so each crossing is reported once.
     */
    private boolean overThreshold;
    private OnActivityFinishListener finishListener;
    private OnSwipeBackListener swipeBackListener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setOnActivityFinishListener(OnActivityFinishListener listener) {
        finishListener = listener;
    }

    public void setOnActivityFinishListener(OnSwipeBackListener listener) {
        swipeBackListener = listener;
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The child has to leave the decor first because a view can have only one parent; this
        // layout then takes its place as the decor's child.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** Slides the content out from the tracked edge; the activity finishes when it is gone. */
    public void scrollToFinishActivity() {
        int width = contentView.getWidth();
        // Slides right unless only the right edge is enabled: flags LEFT|RIGHT give +width, and
        // RIGHT alone gives -width.
        int left = (edgeFlags & EDGE_RIGHT) != 0 && (edgeFlags & EDGE_LEFT) == 0 ? -width : width;
        trackingEdge = left > 0 ? EDGE_LEFT : EDGE_RIGHT;
        // The helper returns true while motion remains, and computeScroll keeps it moving each
        // frame until onViewPositionChanged reaches a full percent.
        if (dragHelper.smoothSlideViewTo(contentView, left, 0)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // On this exception the event is not intercepted, so the touch goes on to the children
            // instead of the exception propagating.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void finishActivity() {
        if (finishListener != null) {
            finishListener.onFinish();
        }
        if (swipeBackListener != null) {
            swipeBackListener.onSwipeBack();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // Zero animations keep a window transition from playing after the content has already
            // slid away.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public void onEdgeTouched(int edgeFlag, int pointerId) {
            // Left wins when several edges are touched together; anything with neither left nor
            // right is taken as bottom.
            trackingEdge = (edgeFlag & EDGE_LEFT) != 0 ? EDGE_LEFT
                    : (edgeFlag & EDGE_RIGHT) != 0 ? EDGE_RIGHT : EDGE_BOTTOM;
            overThreshold = false;
            // Looping over a copy lets a listener add or remove listeners during its callback
            // without breaking the loop.
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onEdgeTouch(trackingEdge);
            }
        }

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Only the content view can be dragged, and only by a pointer that started on an
            // enabled edge.
            return view == contentView && dragHelper.isEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return (edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? 1 : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return (edgeFlags & EDGE_BOTTOM) != 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // From the left edge the content moves between 0 and its width, from the right between
            // minus its width and 0; any other edge keeps x at 0.
            if (trackingEdge == EDGE_LEFT) return Math.min(child.getWidth(), Math.max(left, 0));
            if (trackingEdge == EDGE_RIGHT) return Math.min(0, Math.max(left, -child.getWidth()));
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return trackingEdge == EDGE_BOTTOM ? Math.min(0, Math.max(top, -child.getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
            // Example: left 324 on content 1080 px wide gives 0.3, exactly the threshold.
            scrollPercent = trackingEdge == EDGE_BOTTOM
                    ? Math.abs((float) top / contentView.getHeight())
                    : Math.abs((float) left / contentView.getWidth());
            invalidate();
            if (scrollPercent < SCROLL_THRESHOLD && !overThreshold) {
                overThreshold = true;
            }
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                    && scrollPercent >= SCROLL_THRESHOLD && overThreshold) {
                overThreshold = false;
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    l.onScrollOverThreshold();
                }
            }
            // Reached when settling ends at a full width or height, or a drag goes all the way;
            // either gives 1.
            if (scrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int left = 0, top = 0;
            // A fling outwards or a drag past the threshold sends the content off screen;
            // otherwise left and top stay 0 and the content settles back.
            if (trackingEdge == EDGE_LEFT && (xvel > 0 || scrollPercent > SCROLL_THRESHOLD)) {
                left = child.getWidth();
            } else if (trackingEdge == EDGE_RIGHT && (xvel < 0 || scrollPercent > SCROLL_THRESHOLD)) {
                left = -child.getWidth();
            } else if (trackingEdge == EDGE_BOTTOM && (yvel < 0 || scrollPercent > SCROLL_THRESHOLD)) {
                top = -child.getHeight();
            }
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
