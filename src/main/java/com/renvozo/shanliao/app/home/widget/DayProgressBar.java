/*
 * Draws a horizontal rounded progress bar with a pill-shaped bubble and a small downward arrow
 * that ride above the end of the fill, showing the value plus a suffix. Each onDraw recomputes the
 * layout: the bubble is centred on the fill's end, the bar sits below the bubble and arrow, and
 * the text is centred on the same x. setProgress rounds to one decimal, drops out-of-range values
 * and reports a configured point to the listener; addProgress also reports reaching the maximum.
 * Colors, the gradient and the suffix come from setters and apply on the next draw.
 */
package com.renvozo.shanliao.app.home.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DayProgressBar extends View {
    
    private Paint progressPaint;
    private Paint bubblePaint;
    private Paint textPaint;
    private Paint arrowPaint;

    // 气泡固定宽高
    private static final float MARKER_WIDTH = dpToPx(62);
    /**
     * Computed once from the system display metrics, not from the view's own context.
     */
    private static final float BUBBLE_HEIGHT = dpToPx(18);

    private static final float ARROW_WIDTH = dpToPx(4);
    private static final float ARROW_HEIGHT = dpToPx(3);

    /**
     * The fill and background both use half this height as corner radius, which gives them fully
     * rounded ends.
     */
    private static final float BAR_HEIGHT = dpToPx(10);

    private RectF progressRect;
    private RectF backgroundRect;
    private RectF bubbleRect;

    private Path arrowPath;

    private String textSuffix;
    private String displayText;

    private float progress;
    /**
     * Divisor used by both layout methods to turn progress into an x position across the padded
     * width.
     */
    private long maxProgress = 100;
    /**
     * Compared with exact equality against the progress after it is rounded to one decimal.
     */
    private long pointProgress;

    private float textX;
    private float textY;

    private ProgressListener progressListener;

    private int gradientStartColor;
    private int gradientEndColor;

    private int backgroundColor;

    public DayProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public DayProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DayProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Paint colors set here are defaults that the color setters can replace; backgroundColor and
     * the gradient colors stay 0, fully transparent, until set.
     */
    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(Color.RED);
        progressPaint.setAntiAlias(true);

        bubblePaint = new Paint();
        bubblePaint.setColor(Color.GREEN);
        bubblePaint.setAntiAlias(true);

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(Color.GREEN);
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setPathEffect(new CornerPathEffect(dpToPx(1)));

        textPaint = new Paint();
        textPaint.setColor(Color.BLUE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                Resources.getSystem().getDisplayMetrics()));

        backgroundRect = new RectF();
        progressRect = new RectF();
        bubbleRect = new RectF();

        // A downward triangle anchored at the origin: top edge ARROW_WIDTH wide, tip ARROW_HEIGHT
        // below its centre; drawArrow moves it into place only for the draw.
        arrowPath = new Path();
        arrowPath.reset();
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(ARROW_WIDTH, 0);
        arrowPath.lineTo(ARROW_WIDTH / 2f, ARROW_HEIGHT);
    }

    private static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bubble must be laid out first because the bar's top is taken from bubbleRect.bottom.
        layoutBubble();
        layoutProgressBar(bubbleRect);

        // 绘制背景
        progressPaint.setShader(null);
        // The shader was cleared just before so the background uses this flat color instead of the
        // gradient left from the previous frame.
        progressPaint.setColor(backgroundColor);
        canvas.drawRoundRect(backgroundRect, BAR_HEIGHT / 2f, BAR_HEIGHT / 2f, progressPaint);

        // The gradient always runs from x 0 to the fill end, so its full color range is stretched
        // over whatever is filled; with no padding, width 200 and progress 50 it spans 0 to 100.
        LinearGradient linearGradient = new LinearGradient(0f, 0f, progressRect.right, 0, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);

        // 绘制进度
        progressPaint.setShader(linearGradient);
        canvas.drawRoundRect(progressRect, BAR_HEIGHT / 2f, BAR_HEIGHT / 2f, progressPaint);
        // A float is concatenated, so a progress of 12 with suffix "%" shows "12.0%".
        displayText = getProgress() + textSuffix;
        layoutText();

        // 绘制标注
        drawArrow(canvas);
        canvas.drawRoundRect(bubbleRect, BUBBLE_HEIGHT / 2f, BUBBLE_HEIGHT / 2f, bubblePaint);

        // 绘制进度文字
        canvas.drawText(displayText, textX, textY + ARROW_HEIGHT, textPaint);
    }

    /**
     * Example: width 300, padding 10 on each side, max 100, progress 40 gives right = 280 / 100 *
     * 40 + 10 = 122; the background always spans the full padded width.
     */
    private void layoutProgressBar(RectF paddingRect) {
        progressRect.left = getPaddingLeft();
        progressRect.top = paddingRect.bottom + ARROW_HEIGHT;
        progressRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (maxProgress * 1f) * getProgress() + getPaddingLeft();
        progressRect.bottom = progressRect.top + BAR_HEIGHT;

        backgroundRect.left = getPaddingLeft();
        backgroundRect.top = paddingRect.bottom + ARROW_HEIGHT;
        backgroundRect.right = getWidth() - getPaddingRight();
        backgroundRect.bottom = progressRect.top + BAR_HEIGHT;
    }

    /**
     * Uses the same x as the fill end; at progress 0 the bubble's left edge lies half of
     * MARKER_WIDTH, 31 dp, left of the left padding.
     */
    private void layoutBubble() {
        float centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / (maxProgress * 1f) * getProgress() + getPaddingLeft();
        bubbleRect.left = centerX - MARKER_WIDTH / 2;
        bubbleRect.top = 0;
        bubbleRect.right = centerX + MARKER_WIDTH / 2;
        bubbleRect.bottom = BUBBLE_HEIGHT;
    }

    /**
     * Centres the text on the fill end, which is also the bubble's centre; onDraw adds
     * ARROW_HEIGHT to textY when drawing.
     */
    private void layoutText() {
        float width = textPaint.measureText(displayText);
        textX = progressRect.right - width / 2f;

        float textHeight = textPaint.descent() - textPaint.ascent();
        textY = bubbleRect.bottom - textHeight / 2f;
    }

    /**
     * Moves the arrow so its tip is centred under the bubble at the fill end, then applies the
     * opposite offset so the path is back at the origin; without that, offsets would add up across
     * frames.
     */
    private void drawArrow(Canvas canvas) {
        arrowPath.offset(progressRect.right - ARROW_WIDTH / 2f, bubbleRect.bottom);
        canvas.drawPath(arrowPath, arrowPaint);
        arrowPath.offset(ARROW_WIDTH / 2 - progressRect.right, -bubbleRect.bottom);
    }

    /**
     * 设置进度文字显示相对值
     * @param suffix 相对值
     */
    public void setTextRelative(final String suffix) {
        textSuffix = suffix;
    }

    public void setMaxProgress(final long maxProgress) {
        this.maxProgress = maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(final float progress) {
        // Also rejects NaN, since both comparisons are then false; rejected values leave progress
        // unchanged and trigger no redraw.
        if (!(progress >= 0 && progress <= maxProgress)) {
            return;
        }
        // 精确到小数点后一位
        this.progress = Math.round(progress * 10) / 10f;

        if (progressListener != null) {
            // Fires on every call that lands on the point, including repeated calls with the same
            // value.
            if (this.progress == pointProgress) {
                progressListener.onPointReached();
            }
        }
        invalidate();
    }

    public void addProgress(final float progress) {
        if (progress > 0) {
            // If the sum exceeds maxProgress, setProgress drops it and progress stays where it
            // was; the check below still runs, so onFinish fires again when the bar already sits
            // at max.
            setProgress(Math.round((getProgress() + progress) * 10) / 10f);
            if (progressListener != null) {
                if (this.progress == maxProgress) {
                    progressListener.onFinish();
                }
            }
        }
    }

    public void setProgressColor(final int color) {
        progressPaint.setColor(color);
    }

    /**
     * Only stores the colors; the gradient is rebuilt from them in every onDraw.
     */
    public void setProgressLinearGradient(final int startColor, final int endColor) {
        gradientStartColor = startColor;
        gradientEndColor = endColor;
    }
    
    public void setProgressBackgroundColor(final int color) {
        backgroundColor = color;
    }

    /**
     * The arrow and bubble share one color so they read as one marker.
     */
    public void setBubbleBackgroundColor(final int color) {
        arrowPaint.setColor(color);
        bubblePaint.setColor(color);
    }

    public void setTextColor(final int color) {
        this.textPaint.setColor(color);
    }

    public void setPoint(final long progress) {
        pointProgress = progress;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
    
    /**
     * Callbacks run synchronously inside setProgress or addProgress on the caller's thread.
     */
    public interface ProgressListener {
        void onPointReached();
        void onFinish();
    }
}
