/*
 * Runs a falling-star style effect in reverse: stars spawn inside a configurable rectangle and fly
 * up along random cubic Bezier curves to the top edge. After startGenerating, a main-looper
 * Handler message fires every 300 ms and spawns two stars per tick. Each star is an ImageView
 * added to this layout. It grows and fades in over 500 ms while a 5000 ms move animation carries
 * it to y = 0 and fades it out. The view removes itself when that move ends. setStarGenerateArea
 * and a completed measure pass must both happen before the first tick, because spawning reads
 * starArea and viewWidth.
 */
package com.renvozo.shanliao.app.chat.game.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

import java.util.Random;

public class StarView extends RelativeLayout {
    /**
     * One Drawable instance is set on every spawned ImageView, and its intrinsic size is used to
     * center each star on its start point.
     */
    private Drawable starIcon;
    private int starWidth;
    private int starHeight;
    private Random random = new Random();
    /**
     * Read directly by getRandomStartPointF, so it must be set before the first handler message is
     * handled.
     */
    private RectF starArea;
    /**
     * Keeps startGenerating from queuing a second message chain, which would double the spawn
     * rate.
     */
    private boolean running;
    private int viewWidth;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view, normally the UI thread, where addView and animations must run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            spawnStar(getRandomStartPointF());
            spawnStar(getRandomStartPointF());

            // Each handled message queues the next one, so while running stays true the loop
            // spawns two stars every 300 ms.
            if (running) {
                handler.sendMessageDelayed(Message.obtain(), 300);
            }
        }
    };

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStarDrawable();
    }

    private void loadStarDrawable() {
        starIcon = ContextCompat.getDrawable(getContext(), R.drawable.game_maching_star_icon);
        starHeight = starIcon.getIntrinsicHeight();
        starWidth = starIcon.getIntrinsicWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the random x of control and end points; Random.nextInt throws unless this is
        // positive, so stars can only spawn after a measure with non-zero width.
        viewWidth = getMeasuredWidth();
    }

    public void setStarGenerateArea(RectF rectF) {
        this.starArea = rectF;
    }

    private PointF getRandomStartPointF() {
        float x = randomInRange((int) starArea.left, (int) starArea.right);
        float y = randomInRange((int) starArea.top, (int) starArea.bottom);
        return new PointF(x, y);
    }

    private float randomInRange(int min, int max) {
        int range = max - min + 1;
        // nextInt(max) yields 0..max-1, reduced modulo the span and shifted by min; e.g. min 10,
        // max 20 gives range 11, so the result lies in 10..20. Here max must be positive.
        return min + (random.nextInt(max) % range);
    }

    private void spawnStar(PointF point) {
        //初始化一个星星
        final ImageView view = new ImageView(getContext());
        // Subtracting half the icon size puts the star's center, not its top-left corner, on the
        // sampled point.
        view.setX(point.x - starWidth / 2);
        view.setY(point.y - starHeight / 2);
        view.setImageDrawable(starIcon);

        //绘制
        addView(view);

        //动画
        final Animator animator = createStarAnimator(view, point);
        // AnimatorSet.setInterpolator applies to every child animation, so the fade-in, scale-up
        // and the Bezier move all overshoot.
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    public void startGenerating() {
        if (!running) {
            running = true;
            // The first spawn comes 500 ms after starting; later ones follow every 300 ms.
            handler.sendMessageDelayed(Message.obtain(), 500);
        }
    }

    private Animator createStarAnimator(final ImageView view, PointF start) {
        final ObjectAnimator showAnim = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1.0f);
        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.0f);
        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.0f);

        showAnim.setDuration(500);
        scaleXAnim.setDuration(500);
        scaleYAnim.setDuration(500);

        ValueAnimator moveAnimator = createMoveAnimator(view, start);
        moveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view when the 5 s move finishes keeps the layout from filling up
                // with finished stars.
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The three 500 ms intro animations and the 5000 ms move run together, so the set ends
        // when the move ends.
        animatorSet.playTogether(showAnim, scaleXAnim, scaleYAnim, moveAnimator);
        animatorSet.setTarget(view);
        return animatorSet;
    }

    private ValueAnimator createMoveAnimator(final ImageView view, PointF start) {
        // Offset by half the icon size like spawnStar, so the path starts exactly where the view
        // was placed.
        PointF startPoint = new PointF(start.x - starWidth / 2, start.y - starHeight / 2);
        PointF controlPoint1 = randomControlPoint(1, start);
        PointF controlPoint2 = randomControlPoint(2, start);
        // Ends on the top edge at a random x across the measured width.
        PointF endPoint = new PointF(random.nextInt(viewWidth), 0);
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2), startPoint, endPoint);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF animatedValue = (PointF) animation.getAnimatedValue();
                view.setX(animatedValue.x);
                view.setY(animatedValue.y);
                // Fades linearly with the move's progress, reaching fully transparent at the end
                // of the flight.
                view.setAlpha(1.0f - animation.getAnimatedFraction());
            }
        });
        valueAnimator.setTarget(view);
        valueAnimator.setDuration(5000);
        return valueAnimator;
    }

    /**
     * Index 2 gives y in [0, start.y/2) and any other index gives [start.y/2, start.y); e.g.
     * start.y 400 gives 0..199 and 200..399, so both controls lie above the start and pull the
     * curve upward. nextInt needs start.y/2 to be at least 1.
     */
    private PointF randomControlPoint(int index, PointF start) {
        PointF controlPoint = new PointF();
        controlPoint.x = random.nextInt(viewWidth);
        if (index == 2) {
           controlPoint.y = random.nextInt((int)(start.y/2));
        } else {
            controlPoint.y = random.nextInt((int)(start.y/2)) + start.y/2;
        }
        return controlPoint;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Clearing the queue stops the spawn loop once the view leaves the window, so no more
            // stars are added to a detached layout.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    static class BezierEvaluator implements TypeEvaluator {
        private PointF firstControl;
        private PointF secondControl;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return cubicBezier(fraction, (PointF) startValue, (PointF) endValue);
        }

        BezierEvaluator(PointF firstControl, PointF secondControl) {
            this.firstControl = firstControl;
            this.secondControl = secondControl;
        }

        /**
         * Standard cubic Bezier with weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3 on start, first
         * control, second control and end; at t = 0.5 these are 0.125, 0.375, 0.375 and 0.125, and
         * at t = 0 and t = 1 the result equals the start and end.
         */
        public PointF cubicBezier(float t, PointF startValue, PointF endValue) {
            PointF point = new PointF();
            point.x = startValue.x * (1 - t) * (1 - t) * (1 - t)
                    + firstControl.x * 3 * t * (1 - t) * (1 - t)
                    + secondControl.x * 3 * t * t * (1 - t)
                    + endValue.x * t * t * t;
            point.y = startValue.y * (1 - t) * (1 - t) * (1 - t)
                    + firstControl.y * 3 * t * (1 - t) * (1 - t)
                    + secondControl.y * 3 * t * t * (1 - t)
                    + endValue.y * t * t * t;
            return point;
        }

    }
}
