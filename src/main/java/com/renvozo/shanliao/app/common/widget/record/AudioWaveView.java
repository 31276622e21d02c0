/*
 * Draws three vertical rounded bars of growing height, spread evenly across the view's width, as
 * an audio wave indicator. setWaveMode sets the paint color and the starting bar count. onLayout
 * places the bars using the sizes saved in onMeasure. onDraw draws the first activeBarCount bars,
 * then schedules more redraws, cycling the count while in mode 1.
 */
package com.renvozo.shanliao.app.common.widget.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;

/**
 * 音频波形展示的控件
 */
@UiThread
public class AudioWaveView extends View {

    /**
     * The gaps between bars are derived from what remains of the width after three of these.
     */
    private static final float barSpacing = DisplayUtils.dpToPx(2.0F); // 每个波形条的宽度

    private Paint paint; //画笔

    private RectF leftBar;

    private RectF middleBar;

    private RectF rightBar;

    private RectF[] bars; //波形条收集

    private int waveMode; //当前模式

    private int activeBarCount; //当前有几个波形条需要被绘制

    @ColorInt
    private int playingColor; //正在播放的颜色

    @ColorInt
    private int normalColor; //正常状态的颜色

    private int measuredWidth; //测量的宽

    private int measuredHeight; //测量的高

    public AudioWaveView(Context context) {
        super(context);
        initViews();
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftBar = new RectF();
        middleBar = new RectF();
        rightBar = new RectF();
        bars = new RectF[]{leftBar, middleBar, rightBar};

    }

    /**
     * 设置波形模式，调整view的绘制机制
     * @param mode 模式
     */
    public void setWaveMode(int mode) {
        waveMode = mode;
        // Other values only store the mode and leave the color and bar count unchanged. The paint
        // takes its color from the color fields at this point, so a color set afterwards shows
        // only after the next call.
        switch (mode) {

            case 0: //正常模式，几根波形条不动，展示
                activeBarCount = 3;
                paint.setColor(normalColor);
                break;

            case 1: //Loading模式，几根波形条交替闪动
                activeBarCount = 1;
                paint.setColor(playingColor);
                break;
        }
        postInvalidate();
    }

    public int getWaveMode() {
        return waveMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    /**
     * 计算各波形条的位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: a width of 100 px and a bar width of 4 px give a gap of (100 - 12) / 2 = 44, so
        // the bars start at 0, 48 and 96.
        float barSpacingI = (measuredWidth - barSpacing * bars.length) / (bars.length - 1);

        // With a height of 40, barHeight is 10. The left bar spans 10 to 30, the middle bar 5 to
        // 35 and the right bar the full 0 to 40.
        int barHeight = measuredHeight >> 2;
        leftBar.set(0, barHeight, barSpacing, barHeight * 3);
        int middleLeft = (int) (0 + (barSpacing + barSpacingI));
        middleBar.set(middleLeft, barHeight >> 1, middleLeft + barSpacing, measuredHeight - (barHeight >> 1));
        int rightLeft = (int) (barSpacingI + barSpacing + middleLeft);
        rightBar.set(rightLeft, 0, rightLeft + barSpacing, measuredHeight);
    }

    /**
     * 绘制波形条
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bars != null) {
            for (int i = 0; i < bars.length; i++) {
                if (i + 1 <= activeBarCount) {
                    canvas.drawRoundRect(bars[i], 5, 5, paint);
                }
            }
            if (waveMode == 1) { //声音动波形
                // After each draw the count steps 1, 2, 3. From 3 it wraps to 0, which is bumped
                // back to 1, with a redraw every 333 ms.
                activeBarCount = (activeBarCount + 1) % (bars.length + 1);
                if (activeBarCount == 0) {
                    activeBarCount = 1;
                }
                postInvalidateDelayed(333);
            } else if (activeBarCount != bars.length) { //不再播放时正常更新页面
                activeBarCount = bars.length;
                postInvalidateDelayed(333);
            }
        }
    }

    public void setPlayingColor(@ColorInt int playingColor) {
        this.playingColor = playingColor;
        invalidate();
    }

    public void setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }
}
