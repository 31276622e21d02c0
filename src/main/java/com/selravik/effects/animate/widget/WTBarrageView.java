/*
 * Scrolls several copies of the effect text across the view from right to left, each with its own
 * paint, size, speed and row, then shows them all resting at fixed spots. setEffectText picks
 * three or six copies and builds one layout per copy. onLayout then fills each copy's width,
 * resting place and start place from the measured size. onDraw runs a three-state cycle: 0 puts
 * the copies at their start; 1 moves them each frame until all have left on the left; 2 draws the
 * resting frame and either restarts after 1.5 s in repeat mode or notifies the listener.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.selravik.effects.animate.base.BaseView;

import java.util.Random;

import unnamed.EmojiParser;
import unnamed.EmojiResolver;
import unnamed.ScreenUtils;

public class WTBarrageView extends BaseView
{
    private static final String TAG = WTBarrageView.class.getSimpleName();

    /**
     * Number of active copies: 6 for short text, 3 for long. The arrays keep their earlier, larger
     * length, and only the first count entries are read.
     */
    private int count = 6;
    private StaticLayout[] layouts;
    private TextPaint[] paints;
    private int viewWidth;
    private int viewHeight;
    private BarrageItem[] items;
    /**
     * True once the resting frame is drawn; resetPositions clears it, and finishAnimation acts
     * only while it is false.
     */
    private boolean paused = true;

    /**
     * Six x,y pairs, as fractions of the view width and height, giving each copy's resting
     * top-left corner and row.
     */
    private static final float[] POSITION_RATIOS = new float[] { 0.42f, 0.05f, 0.13f, 0.47f, 0.15f,
            0.70f, 0.17f, 0.17f, 0.64f, 0.27f, 0.70f, 0.60f };
    /**
     * Shadow colours that updateLayout may pick at random.
     */
    private static final int shadowColorsA[] = new int[] { 0xffffd400, 0xff3190e9, 0xff8a45ff,
            0xffff5387 };
    /**
     * Shadow colours assigned in order by initPaints, item i using entry i % 4.
     */
    private static final int shadowColorsB[] = new int[] { 0xff00ff00, 0xfffff8dc, 0xff33ffff,
            0xff99ffff };
    /**
     * Per-frame speeds in dp. nextNonZero never returns index 0, so initPaints gives 2, 2.2, 2.4
     * or 2.8 dp.
     */
    private static final float speedSteps[] = new float[] { 1, 2, 2.2f, 2.4f, 2.8f };

    /**
     * Starts in the resting state, so a draw before startAnimation shows the copies at rest.
     */
    private int state = 2;

    public WTBarrageView(Context context, int effectId)
    {
        super(context, effectId);
        init();
    }

    public WTBarrageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public WTBarrageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        items = new BarrageItem[count];
        initPaints();
    }

    /**
     * Creates one item and paint per copy. Each gets a random speed, a fixed colour, a random text
     * size of 15 to 34 sp times scale, and a thin shadow of ScreenUtils.dpToPx(1) times scale.
     */
    private void initPaints()
    {
        Randomizer r = Randomizer.getInstance();
        paints = new TextPaint[count];
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int[] colors = createColors(r);

        for (int i = 0; i < count; i++)
        {
            items[i] = new BarrageItem();
            items[i].speed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    speedSteps[r.nextNonZero(speedSteps.length)], displayMetrics);
            paints[i] = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paints[i].setColor(colors[i]);

            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    scale * r.nextTextSize(), displayMetrics);
            paints[i].setTextSize(textSize);

            int index = (i % shadowColorsB.length);
            paints[i].setShadowLayer(ScreenUtils.dpToPx(1.0f) * scale, 0, 0, shadowColorsB[index]);
        }
    }

    /**
     * Returns one fixed colour per copy in order; entries 4 and 5 repeat entries 1 and 2.
     */
    private int[] createColors(Randomizer r)
    {
        return new int[] { 0xffffd400, 0xff3190e9, 0xff8a45ff, 0xffff5387, 0xff3190e9, 0xff8a45ff };
    }

    /**
     * Copies each layout's width into its item, so onDraw can tell when a copy has passed the left
     * edge. Skipped until the text and layouts exist.
     */
    private void updateWidths()
    {
        if (null == effectText)
        {
            return;
        }

        if (items.length < count || layouts.length < count)
        {
            return;
        }

        for (int i = 0; i < count; i++)
        {
            items[i].width = layouts[i].getWidth();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        if (null != layouts)
        {
            updateWidths();
            updatePositions();
        }
    }

    /**
     * Rests each copy at its ratio pair and starts it one view width further right: in a 1000 px
     * view the first copy rests at x 420 and starts at 1420.
     */
    private void updatePositions()
    {
        if (null == items || items.length < count)
            return;

        int ix = 0;

        for (int i = 0; i < count; i++)
        {
            items[i].baseX = (int) (viewWidth * POSITION_RATIOS[ix]);
            items[i].startX = items[i].baseX + viewWidth;
            items[i].y = (int) (viewHeight * POSITION_RATIOS[ix + 1]);
            ix += 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (0 == viewWidth || 0 == viewHeight)
        {
            return;
        }

        if (null == items || items.length < count)
            return;
        if (null == layouts || layouts.length < count)
            return;

        // Copies fully past the left edge in this frame; when it reaches count, the scroll ends.
        int offscreenCount = 0;

        if (0 == state)
        {
            resetPositions();
            state = 1;
        }

        if (1 == state)
        {
            float px = 0, py = 0, rx = 0, ry = 0;

            for (int i = 0; i < count; i++)
            {
                // Every copy moves every frame, visible or not. A copy starting at 1420 with a
                // speed of 4 px and a 300 px layout clears the left edge after 430 frames.
                items[i].x -= items[i].speed;

                if ((items[i].x + items[i].width) < 0)
                {
                    offscreenCount++;
                    if (offscreenCount >= count)
                    {
                        ++state;
                        postInvalidateDelayed(200);
                        return;
                    }

                    continue;
                }
                else if (items[i].x > viewWidth)
                {
                    continue;
                }

                // rx ends equal to the item's x and ry to its y, so the translate moves by the gap
                // from the last drawn copy. Copies at (100, 50) then (300, 200) translate by (100,
                // 50), then (200, 150).
                rx += items[i].x - px;
                ry += items[i].y - py;

                // the canvas is translated relative to the previous item's origin
                canvas.translate(rx - px, ry - py);
                layouts[i].draw(canvas);

                px = rx;
                py = ry;
            }
        }
        else if (2 == state)
        {
            // The resting frame ends the cycle; repeat mode goes back to state 0 after 1.5 s.
            paused = true;
            drawBarrages(canvas);
            if (repeatMode && running)
            {
                state = 0;
                postInvalidateDelayed(1500);
            }
            else
            {
                notifyListener();
            }
            return;
        }

        invalidate();
    }

    /**
     * Draws every copy at its resting corner, using the same relative translation as the scroll.
     */
    private void drawBarrages(Canvas canvas)
    {
        float px = 0, py = 0, rx = 0, ry = 0;

        for (int i = 0; i < count; i++)
        {
            rx += items[i].baseX - px;
            ry += items[i].y - py;

            canvas.translate(rx - px, ry - py);
            layouts[i].draw(canvas);

            px = rx;
            py = ry;
        }
    }

    @Override
    public void setEffectText(String text)
    {
        // Ignores null or unchanged text. super.setEffectText must run first, because chooseCount
        // reads the new effectText.
        if (text != null && !text.equals(super.effectText))
        {
            super.setEffectText(text);

            count = chooseCount();
            initialize(count);

            final Context context = getContext();

            // Reallocated only when shorter than count; a longer array is reused, and only its
            // first count entries are rebuilt.
            if (null == layouts || layouts.length < count)
            {
                layouts = new StaticLayout[count];
            }

            for (int i = 0; i < count; i++)
            {
                final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                int length = ssb.length();
                EmojiResolver.resolve(context, ssb, (int) paints[i].getTextSize(), 1,
                        (int) paints[i].getTextSize(), 0, length, false);

                // Natural width plus one, so each copy stays on one line at its own text size.
                int actualWidth = (int) Layout.getDesiredWidth(ssb, 0, ssb.length(), paints[i]) + 1;
                layouts[i] = new StaticLayout(ssb, paints[i], actualWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            }

            // onLayout then fills the widths and positions from these layouts.
            requestLayout();
        }
    }

    /**
     * Only in the three-copy case, gives the first three items new speeds: a random speedSteps
     * entry plus one, passed through ScreenUtils.dpToPx, so 2 to 3.8 before conversion. With six
     * copies, the existing speeds are kept.
     */
    private void initialize(int count)
    {
        Random r = new Random();
        if (count != 6)
        {
            for (int i = 0; i < count; i++)
            {
                items[i].speed = ScreenUtils.dpToPx(speedSteps[r.nextInt(speedSteps.length)] + 1);
            }
        }
    }

    /**
     * Counts characters as EmojiParser splits them: 15 or fewer give six copies, 16 or more give
     * three.
     */
    private int chooseCount() {
        final int charCount = EmojiParser.splitCharacters(effectText.toCharArray()).size();

        return charCount <= 15 ? 6 : 3;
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

    @Override
    public void updateLayout()
    {
        if (null == items)
            return;
        if (items.length < count)
            return;

        // Re-rolls each active copy's text size and may add a coloured shadow, keeping the copy's
        // speed.
        Randomizer r = Randomizer.getInstance();
        for (int i = 0; i < count; i++)
        {
            // Replacing the items keeps their speed but drops their width and positions. Those
            // are filled again only by a later onLayout.
            final float speed = items[i].speed;
            items[i] = new BarrageItem();
            items[i].speed = speed;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int s = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, scale * r.nextTextSize(),
                    displayMetrics);
            paints[i].setTextSize(s);
            paints[i].setStrokeWidth(2 * scale);

            if (r.nextBoolean())
            {
                // nextNonZero(4) returns 1 to 3, so the index is 2, 3 or 0; entry 1 is never
                // picked here.
                int index = (r.nextNonZero(shadowColorsA.length) + 1) % shadowColorsA.length;
                paints[i].setShadowLayer(4 * scale, 0, 0, shadowColorsA[index]);
            }
        }
    }

    /**
     * State 0 makes the next frame reset the positions and begin scrolling.
     */
    @Override
    public void startAnimation()
    {
        super.startAnimation();
        state = 0;
        invalidate();
    }

    /**
     * Moves every active copy to its start, one view width right of its resting place, and marks
     * the scroll as running.
     */
    public void resetPositions()
    {
        if (null == items)
            return;
        if (items.length < count)
            return;

        for (int i = 0; i < count; i++)
        {
            items[i].x = items[i].startX;
        }

        paused = false;
    }

    @Override
    public void stopAnimation()
    {
        super.stopAnimation();
        // The next frame draws the resting frame through state 2.
        state = 2;
        invalidate();
    }

    @Override
    public void finishAnimation()
    {
        // Always switches to the resting state. The base finish and the extra redraw happen only
        // when needsRedraw is set and a scroll has begun since the last resting frame.
        state = 2;
        if (needsRedraw)
        {
            if (!paused)
            {
                super.finishAnimation();
                postInvalidate();
            }
        }
    }

    @Override
    public void release()
    {
    }

    @Override
    public int getEffectId()
    {
        return 1001;
    }

    /**
     * Per-copy motion data: x is the current left edge, baseX the resting one and startX where
     * scrolling begins. y is the row, width the layout width, and speed the pixels moved per
     * frame.
     */
    public static final class BarrageItem
    {
        public float x;
        public float baseX;
        public float startX;
        public int y;
        public int width;
        public float speed;
    }

    /**
     * Shared random source, created on first use with double-checked locking and seeded with the
     * time.
     */
    public static final class Randomizer
    {
        private Random r;
        private static Randomizer instance;

        private Randomizer()
        {
            r = new Random(System.currentTimeMillis());
        }

        public static Randomizer getInstance()
        {
            if (null == instance)
            {
                synchronized (Randomizer.class)
                {
                    if (null == instance)
                    {
                        instance = new Randomizer();
                        Randomizer.class.notify();
                    }
                }
            }

            return instance;
        }

        public boolean nextBoolean()
        {
            return r.nextBoolean();
        }

        /**
         * Maps 0 to 1, so the result lies in 1 to bound - 1, with 1 twice as likely. For bound 5
         * the odds are 2/5 for 1 and 1/5 each for 2, 3 and 4.
         */
        public int nextNonZero(int bound)
        {
            final int ret = r.nextInt(bound);
            if (ret == 0)
                return 1;
            return ret;
        }

        /**
         * Returns 15 to 34 inclusive; callers multiply it by scale and use it as sp.
         */
        public int nextTextSize()
        {
            return r.nextInt(20) + 15;
        }
    }
}
