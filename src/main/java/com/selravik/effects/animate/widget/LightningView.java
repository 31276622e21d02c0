/*
 * A lightning text effect, driven by a timed message sequence. The text is laid out in an
 * offscreen EmojiconTextView and drawn into this view's canvas at a centered origin. start()
 * resets the state and posts STEP0, which places the sparks. STEP1 then flashes the background
 * black and white six times, drawing a bolt on the black frames. STEP2 tilts the right part of the
 * text and moves sparks to their targets, and STEP3 either repeats after a pause or notifies the
 * listener. onLayout must run before drawing, because it computes the origin, bolt, split point,
 * sparks and clip rects that every later step reads.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.selravik.effects.animate.base.BaseView;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import unnamed.R;
import unnamed.MessageCallback;
import unnamed.WeakMessageHandler2;

public class LightningView extends BaseView implements MessageCallback {
    @SuppressWarnings("unused")
	private static final String tag = LightningView.class.getSimpleName();

    /**
     * Message codes for the handler sequence; onMessage dispatches on them and throws on any other
     * value.
     */
    private static final int MSG_STEP0 = 0;
    private static final int MSG_STEP1 = 1;
    private static final int MSG_STEP2 = 2;
    private static final int MSG_STEP3 = 3;
    private static final int MSG_STEP4 = 4;

    /**
     * One drawable per spark, so the sparks array gets this length; index i also selects
     * offsets[i].
     */
    private static final int[] clipIds = new int[]{
            R.drawable.effect_clip6,
            R.drawable.effect_clip2,
            R.drawable.effect_clip7,
            R.drawable.effect_clip1,
            R.drawable.effect_clip5,
            R.drawable.effect_clip8,
            R.drawable.effect_clip5,
            R.drawable.effect_clip1
    };
    /**
     * Per-spark {dx, dy} in pixels. placeSpark subtracts dx from the start X and adds dy to the
     * start Y, so each target lies left of and below its start. For index 3, a start at (sx, sy)
     * gets the target (sx - 3.7, sy + 17.6).
     */
    private static final float[][] offsets = new float[][]{
            new float[]{1.3f, 2.0f},
            new float[]{2.0f, 11.0f},
            new float[]{7.7f, 6.0f},
            new float[]{3.7f, 17.6f},
            new float[]{11.7f, 12.6f},
            new float[]{7.9f, 25.3f},
            new float[]{18.3f, 18.6f},
            new float[]{17.3f, 26.3f}
    };
    private WeakMessageHandler2 handler;
    /**
     * viewWidth starts as the display width, but viewHeight starts at zero, so onDraw draws
     * nothing until onLayout stores the measured size.
     */
    private int viewWidth, viewHeight;
    /**
     * textOffsetY is half the height the text view has beyond its stacked line heights; placeSpark
     * subtracts it from the spark start Y.
     */
    private int textWidth, textHeight, textOffsetY;
    private EmojiconTextView textView;
    private int backgroundColor;
    private Spark[] sparks;
    private Paint strokePaint;
    private Path boltPath;
    private float boltEndX;
    /**
     * Tilt in degrees of the right text part around the split point; STEP2 raises it to at most
     * 15.
     */
    private int rotation;
    /**
     * Top-left corner of the text in view coordinates; drawText translates the canvas here instead
     * of positioning the text view.
     */
    private Point origin;
    /**
     * Split position in text coordinates: x is relative to origin.x and y is the text's bottom
     * edge.
     */
    private PointF splitPoint;
    /**
     * useTargets makes drawSparks draw at target positions instead of current ones, for the static
     * final frame; textDirty marks text changed since the split point was last computed.
     */
    private boolean splitMode, drawBolt, useTargets, textDirty;
    private int flashCount;
    private RectF leftClip, rightClip;

    public LightningView(Context context, int type) {
        super(context, type);
        initView();
    }

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LightningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public int getEffectId() {
        return 1006;
    }

    @SuppressWarnings("deprecation")
	private void initView() {
        // API 18 及以下以及部分机型使用软件绘制层
        if (Build.VERSION.SDK_INT <= 18
				|| "R7t".equals(Build.MODEL) 
				|| "MX4".equals(Build.MODEL)) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        viewWidth = dm.widthPixels; // default width

        textView = new EmojiconTextView(getContext());
        // Initial size only; setEffectText and updateLayout both overwrite it with 20 sp times
        // scale.
        textView.setTextSize(computeSize(dm.widthPixels, 12));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, 0, 0, 0);

        boltPath = new Path();
        strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 * scale dp converted to pixels, so scale 1 on a density-3.0 screen gives
        // 6 px. The shadow's radius and offsets are scaled, but its color (index 3) is not.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale * 2, dm);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setShadowLayer(shadowParams[0] * scale, shadowParams[1] * scale, shadowParams[2] * scale, shadowParams[3]);

        origin = new Point();
        splitPoint = new PointF();

        // Each spark's drawable bounds are its minimum size times scale, so placeSpark can read
        // its width from getBounds().
        sparks = new Spark[clipIds.length];
        Resources res = getResources();
        for (int i = 0; i < clipIds.length; i++) {
            sparks[i] = new Spark();
            Drawable drawable = res.getDrawable(clipIds[i]);
            sparks[i].bind(drawable, scale);
        }

        leftClip = new RectF();
        rightClip = new RectF();
    }

    @Override
    public void setEffectText(String text) {
        // Null or unchanged text is ignored, so repeated calls with the same string neither
        // re-measure nor request layout.
        if (text != null && !text.equals(this.effectText)) {
            super.setEffectText(text);

            // 每次文本变化都重新测量并应用尺度变化(layout 尺度变化)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f * scale);
            textView.setEmojiconSize((int) textView.getTextSize()); // 动态调整 emojicon 尺度
            textView.setText(text);
            // Measuring and layout are redone on every text change, since glyph widths can differ
            // even when the character count is the same.
            // Width is capped at twelve glyphs of the current size, with text wrapping beyond
            // that.
            int maxWidth = (int) textView.getPaint().measureText("啥") * 12; // magic number
            measureTextView(textView, maxWidth);
            textWidth = textView.getMeasuredWidth();
            textHeight = textView.getMeasuredHeight();
            // The text view is laid out at (0, 0) in its own coordinates, because drawing always
            // happens through a canvas translated to origin.
            textView.layout(0, 0, textWidth, textHeight);

            // 单行垂直居中调整
            textOffsetY = (textHeight - textView.getLineHeight() * textView.getLineCount()) >> 1;
            // textDirty lets STEP0 recompute the split point even if no layout pass has run since
            // the text changed.
            textDirty = true;
            requestLayout();
        }
    }

    private void centerOrigin() {
        // Centers the text box in the view; a 1080-wide view with 400-wide text gives dx = 340,
        // and text wider than the view gives a negative offset.
        int dx = (viewWidth - textWidth) >> 1;
        int dy = (viewHeight - textHeight) >> 1;
        origin.set(dx, dy);
    }

    @Override
    public void setTextBaseSize(float textBaseSize) {
    	// The base setter runs only when the value actually changes; the bit comparison below also
    	// catches NaN, which == never equals.
    	if (this.textBaseSize == textBaseSize) {
    		return;
    	}
    	if (Float.floatToIntBits(textBaseSize) == Float.floatToIntBits(this.textBaseSize)) {
    		return;
    	}
        super.setTextBaseSize(textBaseSize);
    }

    @Override
    public void updateLayout() {
        // textView is assigned only in initView, so the guard covers any call made before it
        // exists.
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f * scale);
            textView.setEmojiconSize((int) textView.getTextSize()); // 动态调整 emojicon 尺度
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The order below matters: buildBoltPath reads origin, updateSplitPoint reads boltEndX,
        // resetSparks reads boltEndX and splitPoint, and updateClipRects reads splitPoint.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        centerOrigin(); // 需要在 layout 后调用
        buildBoltPath();
        updateSplitPoint();
        resetSparks();

        updateClipRects();
    }

    private void updateClipRects() {
        // Both clips cover the full text height in text coordinates; with split x 150 and
        // textWidth 400, the left clip spans 0..150 and the right spans 150..400.
        leftClip.set(0, 0, splitPoint.x, textHeight);
        rightClip.set(splitPoint.x, 0, textWidth, textHeight);
    }
    
    /**
     * Builds a jagged polyline of 23 points: a start point, 21 table points and an end point. X
     * values are fractions of width placed from origin.x with constant shifts. Y values are
     * fractions of viewHeight, except the start, which uses textHeight.
     */
    private void buildBoltPath() {
        float x1, y1;
        float ratio = 0.1722222f;
        float width;

        // Text narrower than about 348 px (60 / 0.1722222) gets a width padded by 80.
        if (ratio * (float)textWidth < 60f) {
            width = 80f + textWidth;
        } else {
            width = textWidth;
        }

        x1 = origin.x + width * 0.75f - 57.391308f; // magic number
        y1 = textHeight * 0.062962964f; // magic number

        boltPath.reset();
        boltPath.moveTo(x1, y1);

        // 1, start
        x1 = y1 = 1.0f;
        // Points 1 through 21; each branch only picks the fractions, and the shared lines after it
        // scale them.
        for (int i = 1; i < 22; i++) {
            if (i == 1) {
                y1 = 0.09537037f;
                x1 = 0.7268519f;
            } else if (i == 2) {
                y1 = 0.107407406f;
                x1 = 0.7268519f;
            } else if (i == 3) {
                x1 = 0.7138889f;
                y1 = 0.125f;
            } else if (i == 4) {
                x1 = 0.7111111f;
                y1 = 0.13981481f;
            } else if (i == 5) {
                x1 = 0.6935185f;
                y1 = 0.16018519f;
            } else if (i == 6) {
                x1 = 0.67685187f;
                y1 = 0.18611111f;
            } else if (i == 7) {
                x1 = 0.6564815f;
                y1 = 0.21388888f;
            } else if (i == 8) {
                x1 = 0.65f;
                y1 = 0.2175926f;
            } else if (i == 9) {
                x1 = 0.6388889f;
                y1 = 0.24074075f;
            } else if (i == 10) {
                x1 = 0.63611114f;
                y1 = 0.25277779f;
            } else if (i == 11) {
                x1 = 0.6351852f;
                y1 = 0.29907408f;
            } else if (i == 12) {
                x1 = 0.625f;
                y1 = 0.32962963f;
            } else if (i == 13) {
                x1 = 0.62314814f;
                y1 = 0.37314814f;
            } else if (i == 14) {
                x1 = 0.6148148f;
                y1 = 0.40185186f;
            } else if (i == 15) {
                x1 = 0.61296296f;
                y1 = 0.42314816f;
            } else if (i == 16) {
                x1 = 0.6101852f;
                y1 = 0.44444445f;
            } else if (i == 17) {
                x1 = 0.60555553f;
                y1 = 0.4611111f;
            } else if (i == 18) {
                x1 = 0.59166664f;
                y1 = 0.47962964f;
            } else if (i == 19) {
                x1 = 0.59074074f;
                y1 = 0.49444443f;
            } else if (i == 20) {
                x1 = 0.587963f;
                y1 = 0.49907407f;
            } else if (i == 21) {
                x1 = 0.5833333f;
                y1 = 0.5037037f;
            }
            // With origin.x 340 and width 400, point 1 gets X = 340 + 290.74 - 57.39 + 15 ≈
            // 588.35.
            x1 = origin.x + width * x1 - 57.391308f + 15f; // magic number
            y1 = y1 * viewHeight;

            boltPath.lineTo(x1, y1);
        }

        // 22, end
        width *= 0.5777778f;
        x1 = origin.x + width - 57.391308f + 10f; // magic number
        y1 = 0.50555557f * viewHeight;

        // boltEndX is where the text splits and where the sparks start.
        boltEndX = x1;
        boltPath.lineTo(x1, y1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(viewWidth==0||viewHeight==0){
            return;
        }
        super.onDraw(canvas);
        // Zero is Color.TRANSPARENT, so the resting state paints no background.
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        if (drawBolt) {
            drawBoltPath(canvas);
        }
        drawText(canvas);
    }

    private void drawBoltPath(Canvas canvas) {
        canvas.drawPath(boltPath, strokePaint);
    }

    /**
     * Draws the text whole, or split at the bolt end with the right part rotated.
     */
    private void drawText(Canvas canvas) {
        // In split mode the text is drawn twice, each time clipped to one side of the split.
        if (splitMode) {
            canvas.save();
            canvas.translate(origin.x, origin.y);
            canvas.clipRect(leftClip);
            textView.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(origin.x, origin.y);
            // The pivot is the split point on the text's bottom edge. The clip is applied after
            // the rotate, so the right clip region turns with the text.
            canvas.rotate(rotation, splitPoint.x, textHeight);
            canvas.clipRect(rightClip);
            textView.draw(canvas);
            canvas.restore();

            // Sparks appear only in split mode and are drawn in view coordinates, outside the
            // origin translation.
            drawSparks(canvas);
        } else {
            canvas.save();
            canvas.translate(origin.x, origin.y);
            textView.draw(canvas);
            canvas.restore();
        }
    }

    private void drawSparks(Canvas canvas) {
        for (Spark spark : sparks) {
            canvas.save();
            if (useTargets) {
                canvas.translate(spark.targetX, spark.targetY);
            } else {
                canvas.translate(spark.currentX, spark.currentY);
            }
            spark.drawable.draw(canvas);
            canvas.restore();
        }
    }

    public void resetState() {
        // Restores the pre-flash look; start calls this, and STEP3 calls it before each repeat.
        textView.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
        drawBolt = true;
        splitMode = false;
        backgroundColor = Color.TRANSPARENT;
        rotation = 0;
        flashCount = 0;
        useTargets = false;
    }

    /**
     * Moves the split point to the bolt end and clears textDirty.
     */
    private void updateSplitPoint() {
        // Subtracting origin.x converts boltEndX from view coordinates to text coordinates.
        splitPoint.set(boltEndX - origin.x, textHeight);
        textDirty = false;
    }

    @Override
    public void start() {
        super.start();
        resetState();
        if (handler == null) {
            handler = new WeakMessageHandler2(this);
        }
        // Pending steps are dropped so a restart never runs two sequences at once; the handler is
        // created lazily and again after release.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_STEP0);
    }

    @Override
    public void stop() {
        super.stop();
        if (handler != null) {
        	handler.removeCallbacksAndMessages(null);
        	// The final frame is posted instead of applied directly, so it runs after any message
        	// already being handled.
        	handler.sendEmptyMessageDelayed(MSG_STEP4, 0);
		}
    }

    @Override
    public void pause() {
        // When the base needsRedraw flag is false, pause does nothing at all; otherwise it jumps
        // straight to the final frame and cancels pending steps.
        if (!needsRedraw) return;
        super.pause();
        startSplit();
        if (handler != null) {
	        handler.removeCallbacksAndMessages(null);
		}
    }

    private void startSplit() {
        // Final static frame: the text is split at the full 15 degrees that STEP2 ends on, and
        // sparks are drawn at their targets.
        textView.getPaint().clearShadowLayer();
        drawBolt = false;
        splitMode = true;
        rotation = 15;
        backgroundColor = Color.TRANSPARENT;
        textView.setTextColor(Color.WHITE);
        useTargets = true;
        invalidate();
    }

    @Override
    public void release() {
        if (handler != null) {
	        // After release the handler is gone, and a later start creates a new one.
	        handler.removeCallbacksAndMessages(null);
	        handler.clearListener();
	        handler = null;
        }
    }

    /**
     * Resets sparks' positions and velocities.
     */
    private void resetSparks() {
        for (int i = 0; i < sparks.length; i++) {
            placeSpark(sparks[i], i);
            // The velocity is derived from the start and target positions, so it must follow
            // placeSpark.
            sparks[i].computeVelocity(); // 速度必须实时更新
        }
    }

    private void placeSpark(Spark spark, int i) {
        // COMPLEX_UNIT_PX returns the value unchanged, so this is the drawable's bound width in
        // pixels.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                spark.drawable.getBounds().width(), getResources().getDisplayMetrics());
        // 起始位置位于闪电末端
        spark.currentX = boltEndX - width;
        // The start Y is the text bottom in view coordinates, raised by textOffsetY.
        spark.currentY = origin.y + splitPoint.y - textOffsetY;
        spark.targetX = spark.currentX - offsets[i][0];
        spark.targetY = spark.currentY + offsets[i][1];
    }

    @Override
    public void onMessage(Message msg) {
        int what = msg.what;
        // STEP0 refreshes the split point if the text changed, moves sparks back to their starts,
        // and begins flashing 50 ms later.
        if (MSG_STEP0 == what) { // start手动触发入口
            if (textDirty) {
                updateSplitPoint();
            }
            for (int i = 0; i < sparks.length; i++) {
                placeSpark(sparks[i], i);
            }
            handler.sendEmptyMessageDelayed(MSG_STEP1, 50);
        } else if (MSG_STEP1 == what) { // 快闪
            // The text takes the old background color while the background toggles. Starting from
            // transparent, this gives a black frame with the bolt and transparent text, then a
            // white frame with black text, and so on.
            textView.setTextColor(backgroundColor);
            backgroundColor = initialize(backgroundColor);
            drawBolt = (backgroundColor == Color.BLACK);
            invalidate();
            flashCount++;
            // On the sixth toggle the plain look is restored before the pending redraw, and the
            // sparks get fresh positions and velocities.
            if (flashCount >= 6) {
                backgroundColor = Color.TRANSPARENT;
                textView.setTextColor(Color.WHITE);
                textView.getPaint().clearShadowLayer();
                resetSparks();
                handler.sendEmptyMessageDelayed(MSG_STEP2, 30);
            } else {
                handler.sendEmptyMessageDelayed(MSG_STEP1, 70);
            }
        } else if (MSG_STEP2 == what) { // 上浮+分解文字
            splitMode = true;
            // Three degrees per 30 ms tick reaches 15 after five ticks.
            rotation += 3;
            if (rotation >= 15) {
                rotation = 15;
            }
            int count = 0;
            for (int i = 0; i < sparks.length; i++) {
                // An arrived spark keeps stepping on later ticks but is snapped back to its target
                // each time.
                sparks[i].step();
                if (sparks[i].isArrived()) {
                    count++;
                }
            }
            invalidate();
            // The animation advances only when every spark has arrived and the tilt is complete.
            if (count == sparks.length && rotation == 15) {
                handler.sendEmptyMessageDelayed(MSG_STEP3, 30);
            } else {
                handler.sendEmptyMessageDelayed(MSG_STEP2, 30);
            }
        } else if (MSG_STEP3 == what) { // notify animate complete and start again
            // repeatMode and running come from the base; a repeat waits 1500 ms before restarting
            // at STEP0.
            if (repeatMode && running) {
                resetState();
                handler.sendEmptyMessageDelayed(MSG_STEP0, 1500L);
            } else {
                notifyListener();
            }
        } else if (MSG_STEP4 == what) { // reset
            startSplit();
		} else {
            throw new IllegalArgumentException("Weird message.what:" + what);
        }
    }

    /**
     * BLACK becomes WHITE; any other value, including transparent, becomes BLACK.
     */
    private int initialize(int background) {
        return (background == Color.BLACK ? Color.WHITE : Color.BLACK);
    }

    /**
     * Positions are in view coordinates; drawSparks translates to them before drawing.
     */
    static final class Spark {
        public Drawable drawable;
        public float targetX;
        public float targetY;
        public float currentX;
        public float currentY;
        public float velocityX;
        public float velocityY;

        private Spark() {}

        public void bind(Drawable drawable, float scale) {
            this.drawable = drawable;
            // Bounds are the minimum size times scale, truncated to whole pixels.
            this.drawable.setBounds(0, 0, (int)(drawable.getMinimumWidth() * scale), (int)(drawable.getMinimumHeight() * scale));
        }

        public void computeVelocity() {
            // Each tick covers a tenth of the start distance, so a spark arrives after roughly ten
            // 30 ms ticks. For offsets {3.7, 17.6}, that is -0.37 px and 1.76 px per tick.
            // velocityY uses the absolute value, so Y never decreases.
            velocityX = (targetX - currentX) * 0.1f;
            velocityY = Math.abs(targetY - currentY) * 0.1f;
        }

        public void step() {
            currentX += velocityX;
            currentY += velocityY;
        }

        /**
         * Whether the spark has reached its target; snaps it there if so.
         */
        public boolean isArrived() {
            // A spark counts as arrived once it is at or past its target on both axes, moving down
            // in Y and left in X.
            if (currentY >= targetY && currentX <= targetX) {
                snapToTarget();
                return true;
            }
            return false;
        }

        public void snapToTarget() {
            this.currentX = targetX;
            this.currentY = targetY;
        }
    }

}
