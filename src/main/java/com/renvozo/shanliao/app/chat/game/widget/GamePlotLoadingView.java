/*
 * Draws three dots that bounce one after another as a compact loading indicator. onMeasure sizes
 * the view just large enough for the three dots and their bounce, and onLayout places them centred
 * and links them into a ring. Each onDraw pass paints every dot, moves the dot that is bouncing by
 * one step and, while the view is shown, schedules the next frame 35 ms later. A dot that reaches
 * the top of its bounce starts the next dot, so the wave runs around the ring.
 */
package com.renvozo.shanliao.app.chat.game.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.shanliao.R;

import unnamed.DisplayUtils;

public class GamePlotLoadingView extends View {

    /**
     * All sizes are converted from dp to pixels once, when the class is loaded.
     */
    private static final float DOT_RADIUS = DisplayUtils.dip2px(2.25f);
    private static final int DOT_GAP = DisplayUtils.dip2px(4f);
    private static final int BOUNCE_HEIGHT = DisplayUtils.dip2px(3f);

    private Paint paint;
    private Dot[] dots;


    public GamePlotLoadingView(Context context) {
        super(context);
        init();
    }

    public GamePlotLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.chat_msg_game_identity_txt_color));
        dots = new Dot[3];
        for (int i = 0; i < dots.length; i++) {
            Dot dot = new Dot();
            dot.radius = DOT_RADIUS;
            dots[i] = dot;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural size: three diameters plus two gaps wide, and a diameter plus twice the bounce
        // high, so a dot at the top of its bounce still fits.
        final int w = (int) (2 * DOT_RADIUS * 3 + (DOT_GAP << 1));
        final int h = (int) (2 * (DOT_RADIUS + BOUNCE_HEIGHT));

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int actualW, actualH;

        // An EXACTLY spec is used as given, an AT_MOST spec caps the natural size, and any other
        // mode takes the natural size.
        if (wMode == MeasureSpec.EXACTLY) {
            actualW = wSize;
        } else if (wMode == MeasureSpec.AT_MOST) {
            actualW = Math.min(w, wSize);
        } else {
            actualW = w;
        }

        if (hMode == MeasureSpec.EXACTLY) {
            actualH = hSize;
        } else if (hMode == MeasureSpec.AT_MOST) {
            actualH = Math.min(h, hSize);
        } else {
            actualH = h;
        }

        setMeasuredDimension(actualW, actualH);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        // Centres are one diameter plus one gap apart, which leaves exactly DOT_GAP between the
        // edges of neighbouring dots.
        final int gap = (int) (DOT_GAP + 2 * DOT_RADIUS);
        final int y = h >> 1;
        // Starting one spacing left of centre puts the middle dot at the horizontal centre, with
        // the other two spaced evenly on each side.
        int x = (w >> 1) - gap;

        for (int i = 0; i < dots.length; i++, x += gap) {
            if (dots[i].center == null) {
                Point pt = new Point(x, y);
                dots[i].center = pt;
            } else {
                dots[i].center.x = x;
                dots[i].center.y = y;
            }
            // With the natural height, y equals radius plus bounce, so the top bound leaves the
            // dot just touching the top edge.
            dots[i].topBound = y - BOUNCE_HEIGHT;
            dots[i].bottomBound = y;
            // Each layout pass puts every dot back at rest on its bottom bound and restarts the
            // wave from the first dot.
            dots[i].movingUp = true;
            dots[i].stopBouncing();
            // The last dot links back to the first, so the wave keeps cycling instead of stopping
            // after the third dot.
            dots[i].nextDot = dots[(i + 1) % dots.length];
        }

        if (dots != null && dots.length > 0) {
            dots[0].startBouncing();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dots != null) {
            for (int i = 0; i < dots.length; i++) {
                // Each dot is drawn at its current position and then moved, so a move shows up on
                // the next frame.
                dots[i].draw(canvas, paint);
                dots[i].step();
            }

            // The redraw loop continues only while the view is shown.
            if (isShown()) {
                postInvalidateDelayed(35);
            }
        }
    }

    /**
     * A dot runs only while it is bouncing. It starts at its bottom bound, moves up to its top
     * bound, triggers nextDot, then returns to the bottom and stops.
     */
    static class Dot {

        Point center;
        float radius;
        boolean movingUp;
        boolean running;
        int topBound;
        int bottomBound;

        Dot nextDot;

        private Dot() {}

        private void startBouncing() {
            running = true;
        }

        private void stopBouncing() {
            running = false;
        }

        /**
         * Moves 2 px per frame and clamps to the bounds, so with a 3 px bounce a trip up takes two
         * frames: 3 to 1 and then to -1, clamped to 0.
         */
        void step() {

            if (running) {
                if (movingUp) {
                    center.y -= 2;
                    if (center.y < topBound) {
                        center.y = topBound;
                        movingUp = false;
                        // The next dot starts at the top of this dot's bounce, so two neighbours
                        // are in motion at the same time.
                        if (nextDot != null) {
                            nextDot.startBouncing();
                        }
                    }
                } else {
                    center.y += 2;
                    if (center.y > bottomBound) {
                        center.y = bottomBound;
                        movingUp = true;
                        // Stopping at the bottom leaves movingUp set to true, so the dot goes
                        // upward again when the dot before it starts it.
                        stopBouncing();
                    }
                }
            }
        }

        void draw(Canvas canvas, Paint paint) {
            canvas.drawCircle(center.x, center.y, radius, paint);
        }
    }
}
