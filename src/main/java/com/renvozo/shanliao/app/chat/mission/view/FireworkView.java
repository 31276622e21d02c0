/*
 * Draws a small burst of four rounded bars, one on each side of a centerSize square in the middle
 * of the view. The bars grow outward to lineLength, then shrink toward their outer tips and
 * vanish. A state machine in onDraw runs the animation: startAnimation sets state 1, and each
 * frame moves animOffset (the current bar length) by growSpeed and posts another draw 25 ms later.
 * State 2 shrinks the bars, and state 3 reports the end to the listener and stops. onMeasure sizes
 * the view to fit the full burst, and onLayout caches the size that the draw helpers center on.
 */
package com.renvozo.shanliao.app.chat.mission.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;

public class FireworkView extends View {

    private static final int defaultLineLength = DisplayUtils.dp(5);
    private static final float defaultRadius = DisplayUtils.dp(5);

    private Paint linePaint;
    /**
     * 0 idle, 1 growing, 2 shrinking, 3 finished. startAnimation sets it, and only onDraw advances
     * it.
     */
    private int animState;
    private int lineLength;
    private int centerSize;
    private int growSpeed;
    private int viewWidth;
    private int viewHeight;
    private float radius;
    private RectF rect;
    private int animOffset;

    private AnimationEndListener endListener;

    public FireworkView(Context context) {
        super(context);
        init();
    }

    public FireworkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FireworkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animState = 0;
        centerSize = DisplayUtils.dp(2);
        growSpeed = 1;
        lineLength = defaultLineLength;
        radius = defaultRadius;
        linePaint.setColor(Color.BLUE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only older platforms need this reusable RectF, because the float-coordinate
            // drawRoundRect overload exists from Lollipop on.
            rect = new RectF();
        }
    }

    public void setLineColor(@ColorInt int color) {
        linePaint.setColor(color);
    }

    public void startAnimation() {
        // At a speed of zero or less the offset would never reach lineLength and frames would be
        // posted forever, so the call is ignored.
        if (growSpeed > 0) {
            animOffset = 0;
            animState = 1;
            invalidate();
        }
    }

    /**
     * 直线动画的速度值
     *
     * @param speed value > 0
     */
    public void setLineGrowSpeed(int speed) {
        growSpeed = speed;
    }

    public void setCenterPointSize(int size) {
        centerSize = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full burst spans the center plus one line length on each side. With the defaults of
        // dp(2) and dp(5) that is 12 dp.
        int contentSize = centerSize + (lineLength << 1);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY keeps the spec size, AT_MOST caps the content size by it, and UNSPECIFIED uses
        // the content size. Height follows the same rule.
        int width = widthSpecSize;
        int height = heightSpecSize;
        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(contentSize, widthSpecSize);
        } else {
            //Be whatever you want
            width = contentSize;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(contentSize, heightSpecSize);
        } else {
            //Be whatever you want
            height = contentSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached because every bar position is computed from these values.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animState == 0) {
            return;
        }
        // The finished state draws nothing and posts no further frame, which ends the redraw loop.
        // Any later draw while still in this state calls the listener again.
        if (animState == 3) {
            if (endListener != null) {
                endListener.onFireworkFinished();
            }
            return;
        }
        switch (animState) {
            case 1:
                // With lineLength 10 and growSpeed 3, the offset goes 3, 6, 9, then 12 passes the
                // limit. It is clamped to 10, the state turns to 2, and full bars are drawn in
                // that frame.
                animOffset += growSpeed;
                if (animOffset < lineLength) {
                    drawVerticalUpper(canvas, true);
                    drawVerticalLower(canvas, true);
                    drawHorizontalLeft(canvas, true);
                    drawHorizontalRight(canvas, true);
                    postInvalidateDelayed(25);
                } else {
                    animOffset = lineLength;
                    animState = 2;
                    drawVerticalUpper(canvas, true);
                    drawVerticalLower(canvas, true);
                    drawHorizontalLeft(canvas, true);
                    drawHorizontalRight(canvas, true);
                    postInvalidateDelayed(25);
                }
                break;
            case 2:
                // Continuing the example, the shrink gives 7, 4, 1 and then -2, where the state
                // becomes 3. The frame posted below is the one that notifies the listener.
                animOffset -= growSpeed;
                if (animOffset <= 0) {
                    drawVerticalUpper(canvas, true);
                    drawVerticalLower(canvas, true);
                    drawHorizontalLeft(canvas, true);
                    drawHorizontalRight(canvas, true);
                    animState = 3;
                } else {
                    // With goBack false the bars are anchored at their outer tips, so shrinking
                    // pulls the inner ends away from the center instead of retracting toward it.
                    drawVerticalUpper(canvas, false);
                    drawVerticalLower(canvas, false);
                    drawHorizontalLeft(canvas, false);
                    drawHorizontalRight(canvas, false);
                }
                postInvalidateDelayed(25);
                break;
            default:
                break;
        }
    }

    /**
     * goBack true anchors the bar at the top edge of the center square and extends it upward by
     * animOffset. false anchors it lineLength above that edge and extends it downward by
     * animOffset. For a 24-pixel-wide view and centerSize 4, the bar spans x from 10 to 14.
     */
    private void drawVerticalUpper(Canvas canvas, boolean goBack) {
        float left = ((float) viewWidth - centerSize) / 2;
        float right = left + centerSize;
        float top, bottom;
        if (goBack) {
            bottom = ((float) viewHeight - centerSize) / 2;
            top = bottom - animOffset;
        } else {
            top = ((float) viewHeight - centerSize) / 2 - lineLength;
            bottom = top + animOffset;
        }
        drawRoundLine(canvas, /*verticalUpper*/left, /*verticalUpper*/top, /*verticalUpper*/right, /*verticalUpper*/bottom, radius, radius, linePaint);
    }

    /**
     * Mirror of drawVerticalUpper below the center square: the inner end is at (viewHeight +
     * centerSize) / 2 and the outer tip is lineLength further down.
     */
    private void drawVerticalLower(Canvas canvas, boolean goBack) {
        float left = ((float) viewWidth - centerSize) / 2;
        float right = left + centerSize;
        float bottom, top;
        if (goBack) {
            top = ((float) viewHeight + centerSize) / 2;
            bottom = top + animOffset;
        } else {
            bottom = ((float) viewHeight + centerSize) / 2 + lineLength;
            top = bottom - animOffset;
        }
        drawRoundLine(canvas, /*verticalLower*/left, /*verticalLower*/top, /*verticalLower*/right, /*verticalLower*/bottom, radius, radius, linePaint);
    }

    /**
     * Same scheme on the horizontal axis, with the square's vertical extent giving top and bottom;
     * drawHorizontalRight mirrors it on the right.
     */
    private void drawHorizontalLeft(Canvas canvas, boolean goBack) {
        float top = ((float) viewHeight - centerSize) / 2;
        float bottom = top + centerSize;
        float left, right;
        if (goBack) {
            right = ((float) viewWidth - centerSize) / 2;
            left = right - animOffset;
        } else {
            left = ((float) viewWidth - centerSize) / 2 - lineLength;
            right = left + animOffset;
        }
        drawRoundLine(canvas, /*Left*/left, /*Left*/top, /*Left*/right, /*Left*/bottom, radius, radius, linePaint);
    }

    private void drawHorizontalRight(Canvas canvas, boolean goBack) {
        float top = ((float) viewHeight - centerSize) / 2;
        float bottom = top + centerSize;
        float left, right;
        if (goBack) {
            left = ((float) viewWidth + centerSize) / 2;
            right = left + animOffset;
        } else {
            right = ((float) viewWidth + centerSize) / 2 + lineLength;
            left = right - animOffset;
        }
        drawRoundLine(canvas, /*Right*/left, /*Right*/top, /*Right*/right, /*Right*/bottom, radius, radius, linePaint);
    }

    private void drawRoundLine(Canvas canvas, float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        // Uses the float-coordinate overload where available, and otherwise fills the shared RectF
        // created in init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        } else {
            rect.set(left, top, right, bottom);
            canvas.drawRoundRect(rect, rx, ry, paint);
        }
    }

    public void setMaxLineLength(int length) {
        this.lineLength = length;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        endListener = listener;
    }

    interface AnimationEndListener {

        void onFireworkFinished();

    }
}
