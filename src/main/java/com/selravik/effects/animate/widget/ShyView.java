/*
 * Plays a text reveal followed by a burst of images. The text, clipped to a centred box, peeks up
 * from below, drops back, then rises fast into place. Fifteen randomly chosen bitmaps then fly out
 * from the view centre to fixed spots. onLayout must run before drawing, since it builds the text
 * layout, the step size and the sprite targets from the measured size. onDraw then moves an
 * integer state from 43 to 46 and redraws itself each frame. setEffectText and updateLayout only
 * mark the text as changed and request layout, so the rebuild happens in the next onLayout.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.selravik.effects.animate.base.BaseView;

import java.util.Random;

import unnamed.BitmapCache;
import unnamed.EmojiResolver;
import unnamed.R;

public class ShyView extends BaseView
{
    private static final String TAG = ShyView.class.getSimpleName();
    /**
     * Sprite images are picked at random from these ten resources, so several sprites can share
     * one cached bitmap.
     */
    private static final int IMAGE_IDS[] = new int[] {
            R.drawable.shy1,
            R.drawable.shy2,
            R.drawable.shy3,
            R.drawable.shy4,
            R.drawable.shy5,
            R.drawable.shy6,
            R.drawable.shy7,
            R.drawable.shy8,
            R.drawable.shy9,
            R.drawable.shy10
    };

    private DynamicLayout textLayout;
    private Rect textBounds;
    private int viewWidth;
    private int viewHeight;
    private int centerX, centerY;
    /**
     * Pixels the text moves per frame in the slow phases; updateStepSize sets it and keeps it at
     * least 1.
     */
    private int stepSize;
    private int textHeight;
    /**
     * Vertical shift of the text inside textBounds: textHeight puts it just below the box, where
     * the clip hides it; 0 puts it in place; negative values overshoot above.
     */
    private int offsetY;
    /**
     * Set by resetAnimation and cleared in state 46, so only the sliding phases are clipped to
     * textBounds.
     */
    private boolean clipEnabled;

    /**
     * Fifteen x,y pairs, as fractions of the view width and height, giving each sprite's final
     * top-left corner; the entry count must be twice the sprite count.
     */
    private static final float POSITION_RATIOS[] = new float[] { 0.40f, 0.10f, 0.80f, 0.10f,
            0.51f, 0.20f, 0.22f, 0.30f, 0.41f, 0.31f, 0.71f, 0.40f, 0.90f, 0.40f, 0.12f, 0.47f,
            0.27f, 0.57f, 0.53f, 0.50f, 0.68f, 0.60f, 0.44f, 0.70f, 0.61f, 0.77f, 0.78f, 0.70f,
            0.18f, 0.78f };

    /**
     * Animation phase: 43 peek up, 44 drop back, 45 fast rise, 46 sprite burst. Because it starts
     * at 46 with progress 0.2, a draw before startAnimation plays the burst alone.
     */
    private int state = 45 + 1;
    private static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator(0.6f);
    private TextPaint textPaint;
    /**
     * Fraction of the way from the centre to the targets in state 46; it starts at 0.2 and
     * approaches 1.
     */
    private float progress = 0.20f;
    private Sprite[] sprites;
    private BitmapCache imageCache = new BitmapCache();

    /**
     * Set when the text or its size changes, so the next onLayout rebuilds textLayout.
     */
    private boolean textChanged = false;

    public ShyView(Context context, int effectId)
    {
        super(context, effectId);
        init();
    }

    public ShyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ShyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public int getEffectId()
    {
        return 1003;
    }

    private void init()
    {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                getResources().getDisplayMetrics());

        viewWidth = outMetrics.widthPixels;
        loadDrawables();

        setPadding(padding, padding, padding, padding);
        textBounds = new Rect();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20 * scale,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
    }

    private void loadDrawables()
    {
        // Seeded with the time, so each load picks a different mix of images.
        Random random = new Random(System.currentTimeMillis());
        Resources res = getResources();
        int count = 15;
        // Bitmaps from any earlier load are recycled before the fifteen picks are decoded again
        // with the current sample size.
        imageCache.recycleAll();
        sprites = new Sprite[count];

        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        // Downsamples sprite images when scale is below 1; for example scale 0.4 gives ceil(2.5)
        // = 3.
        options.inSampleSize = (int) Math.ceil(1.0 / scale);

        int imageId;
        Bitmap bitmap;
        for (int i = 0; i < count; i++)
        {
            // A duplicate pick reuses the cached bitmap; only the first pick of an image decodes
            // it.
            imageId = IMAGE_IDS[random.nextInt(IMAGE_IDS.length)];
            bitmap = imageCache.getBitmap(imageId);
            if (null == bitmap)
            {
                imageCache.loadBitmap(imageId, res, options);
                bitmap = imageCache.getBitmap(imageId);
            }

            if (null == sprites[i])
            {
                sprites[i] = new Sprite();
            }

            sprites[i].bitmap = bitmap;
        }
    }

    /**
     * Scales the per-frame step to the text height. One line of 60 px gives 60 / 30 = 2; two lines
     * of 120 px give 60 * 2 / 40 = 3; five lines of 300 px give 150 / 35 = 4. Results below 1
     * become 1, so the text always moves.
     */
    private void updateStepSize()
    {
        int lines = textLayout.getLineCount();
        int lineHeight = textLayout.getHeight() / lines;

        if (1 == lines)
        {
            stepSize = lineHeight / 30;
        }
        else if (2 == lines)
        {
            stepSize = lineHeight * 2 / 40;
        }
        else
        {
            stepSize = (textLayout.getHeight() >> 1) / ((lines * 7));
        }

        if (stepSize < 1)
        {
            stepSize = 1;
        }
    }

    /**
     * Turns each ratio pair into a target top-left corner; k walks the ratio array two entries per
     * sprite.
     */
    private void updateSpritePositions()
    {
        for (int i = 0, k = 0; i < sprites.length; i++, k += 2)
        {
            sprites[i].targetX = POSITION_RATIOS[k] * viewWidth;
            sprites[i].targetY = POSITION_RATIOS[k + 1] * viewHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The text layout is built on the first layout and rebuilt after setEffectText or
        // updateLayout has changed the text or its size.
        if (textChanged || null == textLayout)
        {
            buildTextLayout();
            textChanged = false;
        }

        // Sprites start their flight from this point.
        centerX = (viewWidth >> 1);
        centerY = (viewHeight >> 1);

        textHeight = textLayout.getHeight();
        // Starts the text just below the clip box, as resetAnimation does.
        offsetY = textHeight;

        // Must follow the rebuild above, because the step depends on the new line count and
        // height.
        updateStepSize();

        updateSpritePositions();

        // textBounds centres the layout in the view; drawText translates to it and clips to it.
        int l = ((viewWidth - textLayout.getWidth()) >> 1);
        int t = ((getMeasuredHeight() - textLayout.getHeight()) >> 1);
        int r = l + textLayout.getWidth();
        int b = t + textLayout.getHeight();

        textBounds.set(l, t, r, b);
    }

    /**
     * Builds a centred layout of the effect text, with emoji resolved at the paint's size. The
     * width is the natural text width plus one, capped at 70% of the view. In a 1000 px view, 400
     * px of text gives 401, while 900 px gives 700 and wraps.
     */
    private void buildTextLayout()
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder(super.effectText);
        int textSize = (int)textPaint.getTextSize();

        EmojiResolver.resolve(getContext(), ssb, textSize, 1, textSize, 0, ssb.length(),
                false);

        // text is limited to 70% of the view width
        int desiredWidth = (int) (viewWidth * 0.7f);
        int actualWidth = (int) Layout.getDesiredWidth(ssb, 0, ssb.length(), textPaint);
        if (actualWidth < desiredWidth)
        {
            // The int cast drops the fraction of the measured width; adding one keeps text that
            // fits from wrapping.
            actualWidth += 1;
            desiredWidth = actualWidth;
        }

        textLayout = new DynamicLayout(ssb, textPaint, desiredWidth, Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false);
    }

    /**
     * Draws one frame of the current phase and schedules the next. When a phase ends inside a
     * frame, its state is bumped and the next block runs in the same call, unless the branch
     * returns after posting a redraw. Each path calls drawText at most once and last, because
     * drawText moves the canvas origin without restoring it.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (0 == viewWidth || 0 == viewHeight)
        {
            return;
        }

        // hide text: slide it up to a quarter of its height
        if (43 == state)
        {
            // With textHeight 80 and step 2, offsetY goes from 80 to 20 in 30 frames, leaving
            // three quarters of the text visible; the final frame of this phase falls through to
            // state 44.
            offsetY -= stepSize;
            if (offsetY <= (textHeight >> 2))
            {
                offsetY = (textHeight >> 2);
                ++state;
            }
            else
            {
                drawText(canvas);
            }
        }

        // show text: slide it back down
        if (44 == state)
        {
            // Drops back until the text is hidden again, then pauses 200 ms before the fast rise.
            offsetY += stepSize;
            if (offsetY >= textHeight)
            {
                offsetY = textHeight;
                ++state;
                this.postInvalidateDelayed(200);
                return;
            }
            else
            {
                drawText(canvas);
            }
        }

        // move text quickly to its final place
        if (45 == state)
        {
            // Rises eight steps a frame and overshoots until more than ten steps past 0, then
            // snaps to 0. With step 2, offsetY goes 80, 64, ... 0, -16, -32, and 32 exceeds 20, so
            // the burst begins.
            offsetY -= (stepSize << 3);
            if (offsetY <= 0)
            {
                if ((0 - offsetY) > (stepSize * 10))
                {
                    offsetY = 0;
                    state++;

                    postInvalidate();
                    return;
                }
                else
                {
                    drawText(canvas);
                }
            }
            else
            {
                drawText(canvas);
            }
        }

        // spread the sprites out from the center
        if (46 == state)
        {
            // The burst draws the text unclipped at its final place.
            clipEnabled = false;
            offsetY = 0;

            // Progress already at 1, as finishAnimation sets it, draws the finished frame at the
            // targets and notifies without scheduling another frame.
            if (1.0f == progress || (Math.abs(progress - 1.0f) < 0.0000001F))
            {
                drawSprites(canvas);
                drawText(canvas);
                notifyListener();
                return;
            }

            // DecelerateInterpolator with factor 0.6 returns 1 - (1 - x)^1.2, so each frame raises
            // the remaining distance to the power 1.2. A remaining 0.8 becomes about 0.765, then
            // 0.725, and passes the 1e-7 test after roughly two dozen frames.
            progress = INTERPOLATOR.getInterpolation(progress);

            for (int i = 0; i < sprites.length; i++)
            {
                // Sprite corners move in a straight line from the centre toward their targets by
                // the current progress.
                sprites[i].x = centerX + (sprites[i].targetX - centerX) * progress;
                sprites[i].y = centerY + (sprites[i].targetY - centerY) * progress;

                canvas.drawBitmap(sprites[i].bitmap, sprites[i].x, sprites[i].y, null);
            }

            drawText(canvas);

            if (Math.abs(progress - 1.0f) < 0.0000001F)
            {
                // At the end, repeat mode restarts from the peek phase after 1.5 s; otherwise the
                // listener is notified.
                if (repeatMode && running)
                {
                    resetAnimation();
                    state = 43;
                    postInvalidateDelayed(1500);
                }
                else
                {
                    notifyListener();
                }
                return;
            }
        }

        // Any path that did not return continues on the next frame.
        invalidate();
    }

    /**
     * Moves the canvas to the text's place and leaves it there. With clipping on, the part of the
     * layout shifted below textBounds stays hidden.
     */
    private void drawText(Canvas canvas)
    {
        if (clipEnabled)
            canvas.clipRect(textBounds);
        canvas.translate(textBounds.left, textBounds.top + offsetY);
        textLayout.draw(canvas);
    }

    /**
     * Draws every sprite at its final corner, for the finished frame.
     */
    private void drawSprites(Canvas canvas)
    {
        for (int i = 0; i < sprites.length; i++)
        {
            canvas.drawBitmap(sprites[i].bitmap, sprites[i].targetX, sprites[i].targetY, null);
        }
    }

    /**
     * Ignores null or unchanged text; otherwise the rebuild waits for the layout pass that
     * requestLayout triggers.
     */
    @Override
    public void setEffectText(String text)
    {
        if (null != text && !text.equals(super.effectText))
        {
            super.setEffectText(text);
            textChanged = true;
            requestLayout();
        }
    }

    @Override
    public void setTextBaseSize(float textBaseSize)
    {
        if (super.textBaseSize == textBaseSize)
        {
            return;
        }

        super.setTextBaseSize(textBaseSize);
    }

    /**
     * Recomputes the 20 sp text size for the current scale and has the next layout pass rebuild
     * the text. It also reloads the sprites so their sample size follows the scale.
     */
    @Override
    public void updateLayout()
    {
        if (null != textPaint)
        {
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20 * scale,
                    getResources().getDisplayMetrics());
            textPaint.setTextSize(textSize);
            textChanged = true;
            requestLayout();
        }

        loadDrawables();
    }

    /**
     * Puts the text below its clip box and the burst back at 0.2; callers then set state 43.
     */
    public void resetAnimation()
    {
        offsetY = textHeight;
        clipEnabled = true;
        progress = 0.20f;
    }

    @Override
    public void startAnimation()
    {
        super.startAnimation();
        resetAnimation();
        state = 43;
        invalidate();
    }

    @Override
    public void stopAnimation()
    {
        super.stopAnimation();
        finishAnimation();
    }

    @Override
    public void setForImage(boolean forImage)
    {
        super.setForImage(forImage);
    }

    /**
     * Does nothing unless needsRedraw is set. Otherwise it jumps to the finished frame: progress 1
     * in state 46 draws the sprites at their targets and the text, then notifies.
     */
    @Override
    public void finishAnimation()
    {
        if (needsRedraw)
        {
            super.stopAnimation();
            progress = 1.0f;
            state = 46;
            this.invalidate();
        }
    }

    /**
     * The sprites keep references to these recycled bitmaps until loadDrawables runs again through
     * updateLayout.
     */
    @Override
    public void release()
    {
        imageCache.recycleAll();
    }

    /**
     * One flying image: x and y are its current top-left corner, targetX and targetY the corner
     * where it ends.
     */
    public static class Sprite
    {
        public float x;
        public float y;
        public float targetX;
        public float targetY;
        public Bitmap bitmap;
    }
}
