/*
 * A frame task posted about every 16 ms moves an offset forward by the scrolling speed and wraps
 * it at the image width. onDraw paints the image at minus that offset and again one width to its
 * right, so no gap shows. startAnimation resets the clock and the last tick. stopAnimation, also
 * called on detach, sets the stopped flag and removes both queued runnables. The width used is the
 * one set, or the view's own width when none is set.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A background image that scrolls sideways without end, drawn twice side by side, behind the
 * view's children. While it scrolls, the listener hears the time since the start once a second.
 */
public class BackgroundView extends FrameLayout {

    /** Hears the scrolling time, in whole seconds counted in milliseconds. */
    public interface ScrollingTimeListener {
        void onBackgroundTick(long time);
    }

    private static final long FRAME_MS = 16;
    private static final long START_DELAY_MS = 500;

    private Drawable image;
    private int imageWidth;
    private float scrollingSpeed = 1f;
    private float offset;
    private boolean stopped = true;
    private long startTime;
    private long lastTick;
    private ScrollingTimeListener scrollingTimeListener;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            // Example: with width 1080 and speed 1, the offset wraps to 0 after 1080 frames, where
            // the second copy sits exactly where the first began.
            offset += scrollingSpeed;
            int width = currentImageWidth();
            if (width > 0 && offset >= width) {
                offset -= width;
            }
            // Integer division rounds down to whole seconds, so 2730 ms gives 2000. The listener
            // hears 1000, 2000 and so on once each, and never 0, because lastTick starts at 0.
            long elapsed = (SystemClock.uptimeMillis() - startTime) / 1000 * 1000;
            if (elapsed > lastTick) {
                lastTick = elapsed;
                if (scrollingTimeListener != null) {
                    scrollingTimeListener.onBackgroundTick(elapsed);
                }
            }
            invalidate();
            // Checked again because the listener may have stopped the animation during its
            // callback.
            if (!stopped) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    private final Runnable start = new Runnable() {
        @Override
        public void run() {
            startAnimation();
        }
    };

    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; this turns it on so the image is painted.
        setWillNotDraw(false);
    }

    public void setImageResource(int resId) {
        image = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setImageWidth(int width) {
        imageWidth = width;
        invalidate();
    }

    public void setScrollingSpeed(float pixelsPerFrame) {
        scrollingSpeed = pixelsPerFrame;
    }

    public void setScrollingTimeListener(ScrollingTimeListener listener) {
        scrollingTimeListener = listener;
    }

    public void startAnimation() {
        removeCallbacks(start);
        removeCallbacks(frame);
        stopped = false;
        startTime = SystemClock.uptimeMillis();
        lastTick = 0;
        post(frame);
    }

    public void startAnimationDelayed() {
        removeCallbacks(start);
        // Runs startAnimation after half a second; calling again restarts the wait.
        postDelayed(start, START_DELAY_MS);
    }

    public void stopAnimation() {
        stopped = true;
        removeCallbacks(start);
        removeCallbacks(frame);
    }

    public boolean isAnimationStopped() {
        return stopped;
    }

    private int currentImageWidth() {
        return imageWidth > 0 ? imageWidth : getWidth();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = currentImageWidth();
        if (image == null || width <= 0) {
            return;
        }
        int left = -(int) offset;
        image.setBounds(left, 0, left + width, getHeight());
        image.draw(canvas);
        image.setBounds(left + width, 0, left + 2 * width, getHeight());
        image.draw(canvas);
    }
}
