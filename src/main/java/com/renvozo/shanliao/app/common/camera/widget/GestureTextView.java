/*
 * TextView that feeds its own touch events into a GestureDetector and reports horizontal flings
 * and single taps to one listener. The constructor replaces the default touchSlop with the
 * system's scaled touch slop. Flings are classed only by the distance between their start x and
 * end x; velocity is ignored. onDown returns true so that the detector keeps receiving the rest of
 * each gesture.
 */
package com.renvozo.shanliao.app.common.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class GestureTextView extends TextView implements View.OnTouchListener {
    /**
     * Default that applies only until the constructor replaces it with the scaled system slop.
     */
    private int touchSlop = 40;

    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here consumes the down event so GestureDetector goes on detecting
            // flings and taps.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
                float velocityY) {
            // For example, with a slop of 16, a start x of 100 and an end x of 130 give 30 > 16,
            // which reports a right swipe. An end x of 90 gives 10, so neither branch fires.
            if (end.getX() - start.getX() > touchSlop) {
                if (listener != null) {
                    listener.onSwipeRight(GestureTextView.this);
                }
            } else if (start.getX() - end.getX() > touchSlop) {
                if (listener != null) {
                    listener.onSwipeLeft(GestureTextView.this);
                }
            }

            // Returns false in every case, so the detector's result for a fling never marks it as
            // handled.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (listener != null) {
                listener.onTap(GestureTextView.this);
            }
            return false;
        }
    };
    private GestureDetector gestureDetector;
    private GestureTextViewListener listener;

    /**
     * This is the only constructor, and it takes an AttributeSet, as used when the view is
     * inflated from XML.
     */
    public GestureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(context, gestureListener);
        ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
        touchSlop = viewConfig.getScaledTouchSlop();
        setOnTouchListener(this);
    }

    /**
     * The listener may be null; every callback checks it before use.
     */
    public void setGuesterListener(GestureTextViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Whatever the detector returns decides whether the touch is consumed; down events are
        // consumed because onDown returns true.
        return gestureDetector.onTouchEvent(event);
    }

    public static GestureTextViewListener getListener(GestureTextView view) { return view.listener; }

    public static int getTouchSlop(GestureTextView view) { return view.touchSlop; }

    public interface GestureTextViewListener {
        void onSwipeRight(GestureTextView view);

        void onSwipeLeft(GestureTextView view);

        void onTap(GestureTextView view);
    }
}
