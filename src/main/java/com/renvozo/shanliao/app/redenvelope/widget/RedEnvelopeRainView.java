/*
 * Shows falling red-envelope icons over this layout: once startRain is called, a Handler tick
 * every 500 ms adds two ImageViews at random points inside the rectangle given to
 * setRedEnvelopeGenerateArea. Each view fades and scales in over 500 ms while it follows a cubic
 * Bezier path, built from two random control points, to a random x on the bottom edge over 3000
 * ms. The view is removed from the layout when the path animation ends. The width and height
 * recorded in onLayout are shared by the tick guard, the path end point and the control points.
 * stopRain and detaching from the window drop any pending tick.
 */
package com.renvozo.shanliao.app.redenvelope.widget;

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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

import java.util.Random;

/**
 * 红包雨控件
 */
public class RedEnvelopeRainView extends RelativeLayout {

  /**
   * 随机数生成器
   */
  private Random random = new Random();

  /**
   * Context对象
   */
  private Context context;

  /**
   * 控件宽度
   */
  private int containerWidth;

  /**
   * 控件高度
   */
  private int containerHeight;

  /**
   * 是否活动中
   */
  private boolean running;

  /**
   * 红包生成区域
   */
  private RectF generateArea;

  /**
   * 红包图标集合
   */
  private Drawable[] envelopeIcons;

  /**
   * 定时生成红包的Handler
   */
  private Handler handler = new Handler() {
    // One tick: it spawns two envelopes and then schedules the next tick, so envelopes appear in
    // pairs every 500 ms while running is true.
    @Override
    public void handleMessage(Message msg) {
      // Spawning waits until onLayout has recorded a non-zero size, because
      // random.nextInt(containerWidth) in the path and control-point code throws on zero.
      if (containerWidth != 0 && containerHeight != 0) {
        spawnEnvelope(getRandomPointF());
        spawnEnvelope(getRandomPointF());
      }

      // The next tick is posted only while running is true, so after stopRain the chain of ticks
      // ends.
      if (running) {
        handler.sendMessageDelayed(Message.obtain(), 500);
      }
    }
  };

  public RedEnvelopeRainView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    loadIcons();
  }

  /**
   * 加载图标
   */
  private void loadIcons() {
    // The array length fixes the icon choice in getRandomRedEnvelopeDrawable to indexes 0 to 5.
    envelopeIcons = new Drawable[6];

    envelopeIcons[0] = ContextCompat.getDrawable(context, R.drawable.red_envelope_rain_icon1);
    envelopeIcons[1] = ContextCompat.getDrawable(context, R.drawable.red_envelope_rain_icon2);
    envelopeIcons[2] = ContextCompat.getDrawable(context, R.drawable.red_envelope_rain_icon3);
    envelopeIcons[3] = ContextCompat.getDrawable(context, R.drawable.red_envelope_rain_icon4);
    envelopeIcons[4] = ContextCompat.getDrawable(context, R.drawable.red_envelope_rain_icon5);
    envelopeIcons[5] = ContextCompat.getDrawable(context, R.drawable.red_envelope_rain_icon6);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The size is read again on every layout pass, so envelopes spawned after a resize fall to the
    // new bottom edge.
    containerWidth = getMeasuredWidth();
    containerHeight = getMeasuredHeight();
  }

  /**
   * 设置红包生成区域
   *
   * @param area 区域（长方形）
   */
  public void setRedEnvelopeGenerateArea(RectF area) {
    // The area must be set before the first tick, because getRandomPointF reads its edges without
    // a null check.
    generateArea = area;
  }

  /**
   * 随机坐标点位
   */
  private PointF getRandomPointF() {
    // The edges are truncated to int, so a left edge of 10.7 becomes 10.
    float x = randomInRange((int) generateArea.left, (int) generateArea.right);
    float y = randomInRange((int) generateArea.top, (int) generateArea.bottom);
    return new PointF(x, y);
  }

  /**
   * 随机数值
   *
   * @param min 最小值
   * @param max 最大值
   * @return 随机数值
   */
  private float randomInRange(int min, int max) {
    // max must be positive or nextInt throws; for min 100 and max 300, nextInt gives 0 to 299, %
    // 201 maps that to 0 to 200, and adding min gives 100 to 300.
    return (random.nextInt(max) % (max - min + 1)) + min;
  }

  /**
   * 生成红包
   *
   * @param point 生成坐标位置点
   */
  private void spawnEnvelope(PointF point) {
    final ImageView redEnvelope = new ImageView(context);

    Drawable drawable = getRandomRedEnvelopeDrawable();
    // The point is moved by half the icon's intrinsic size so that the icon is centred on the
    // random point.
    redEnvelope.setX(point.x - (drawable.getIntrinsicWidth() / 2f));
    redEnvelope.setY(point.y - (drawable.getIntrinsicHeight() / 2f));
    redEnvelope.setImageDrawable(drawable);
    addView(redEnvelope);
    // The view is added before the animation starts, and the path listener removes it again, so
    // only envelopes still falling stay as children.
    createEnvelopeAnimator(redEnvelope, point, drawable).start();
  }

  public void startRain() {
    // The guard keeps a second call from starting a second chain of ticks; the first tick comes
    // 300 ms after the call.
    if (!running) {
      running = true;
      handler.sendMessageDelayed(Message.obtain(), 300);
    }
  }

  public void stopRain() {
    running = false;
    // Pending ticks are dropped, but envelopes already falling keep animating until their paths
    // end.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * 红包透明度、缩放及路径动画创建
   *
   * @param redEnvelope 红包
   * @param point 开始位置点
   * @param drawable 图片
   * @return 动画对象
   */
  private AnimatorSet createEnvelopeAnimator(final ImageView redEnvelope, PointF point,
      Drawable drawable) {
    // Fade and scale last 500 ms, while the path lasts 3000 ms, so each envelope reaches full size
    // early in its fall.
    final ObjectAnimator alphaAnimator = ObjectAnimator
        .ofFloat(redEnvelope, "alpha", new float[]{0.3f, 1.0f});

    final ObjectAnimator xAnimator = ObjectAnimator.ofFloat(redEnvelope, "scaleX", 0.2f, 1f);
    final ObjectAnimator yAnimator = ObjectAnimator.ofFloat(redEnvelope, "scaleY", 0.2f, 1f);

    alphaAnimator.setDuration(500);
    xAnimator.setDuration(500);
    yAnimator.setDuration(500);

    final ValueAnimator pathAnimator = createPathAnimator(redEnvelope, point, drawable);
    pathAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Removing the view here keeps finished envelopes from building up as children of the
        // layout.
        removeView(redEnvelope);
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });

    // This replaces the AccelerateInterpolator that createPathAnimator set, so the path runs with
    // linear timing.
    pathAnimator.setInterpolator(new LinearInterpolator());

    AnimatorSet set = new AnimatorSet();
    set.playTogether(alphaAnimator, xAnimator, yAnimator, pathAnimator);
    return set;
  }

  /**
   * 动画路径
   */
  private ValueAnimator createPathAnimator(final ImageView redEnvelope, PointF point,
      Drawable drawable) {
    // The start point equals the top-left position set in spawnEnvelope, so the envelope does not
    // jump when the path begins.
    PointF start = new PointF(point.x - (drawable.getIntrinsicWidth() / 2f),
        point.y - (drawable.getIntrinsicHeight() / 2f));
    PointF control1 = randomControlPoint(1, point);
    PointF control2 = randomControlPoint(2, point);
    // The end y is containerHeight and it is used as the view's top-left, so the envelope ends
    // just below the visible area.
    PointF end = new PointF(random.nextInt(containerWidth), containerHeight);

    ValueAnimator animator =
        ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // The evaluator returns a new PointF each frame, and it is applied as the view's top-left
        // position.
        PointF pointF = (PointF) animation.getAnimatedValue();
        redEnvelope.setX(pointF.x);
        redEnvelope.setY(pointF.y);
      }
    });
    animator.setTarget(redEnvelope);
    animator.setInterpolator(new AccelerateInterpolator());
    animator.setDuration(3000);
    return animator;
  }

  /**
   * 控制点坐标
   *
   * @param order 控制点序号，为2时Y轴坐标取生成点Y值的下半段，否则取上半段
   * @param point 生成坐标位置点
   * @return 坐标点
   */
  private PointF randomControlPoint(int order, PointF point) {
    // For a spawn point with y 400, control 1 gets y 0 to 199 and control 2 gets y 200 to 399;
    // point.y must be at least 2 or nextInt throws.
    PointF control = new PointF();
    control.x = random.nextInt(containerWidth);
    if (order == 2) {
      control.y = random.nextInt((int) (point.y / 2f)) + (point.y / 2f);
    } else {
      control.y = random.nextInt((int) (point.y / 2f));
    }
    return control;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Clearing the queue on detach stops ticks from adding views to a layout that is no longer
    // shown.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * 三阶贝塞尔曲线估值器
   */
  static class BezierEvaluator implements TypeEvaluator {

    /**
     * 贝赛尔点1
     */
    private PointF controlPoint1;
    /**
     * 贝赛尔点2
     */
    private PointF controlPoint2;

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
      return interpolate(t, (PointF) startValue, (PointF) endValue);
    }

    BezierEvaluator(PointF control1, PointF control2) {
      controlPoint1 = control1;
      controlPoint2 = control2;
    }

    public PointF interpolate(float t, PointF from, PointF to) {
      PointF position = new PointF();
      // Cubic Bezier weights: at t 0 the result is from, at t 1 it is to, and at t 0.5 the four
      // points weigh 0.125, 0.375, 0.375 and 0.125.
      position.x = from.x * (1.0f - t) * (1.0f - t) * (1f - t)
          + 3.0f * controlPoint1.x * t * (1.0f - t) * (1.0f - t)
          + 3.0f * controlPoint2.x * t * t * (1.0f - t) + t * t * t * to.x;
      position.y = from.y * (1.0f - t) * (1.0f - t) * (1.0f - t)
          + 3.0f * controlPoint1.y * t * (1.0f - t) * (1.0f - t)
          + 3.0f * controlPoint2.y * t * t * (1.0f - t) + t * t * t * to.y;

      return position;
    }
  }

  /**
   * 获取随机红包图标
   *
   * @return 红包图标
   */
  private Drawable getRandomRedEnvelopeDrawable() {
    return envelopeIcons[random.nextInt(envelopeIcons.length)];
  }

}
