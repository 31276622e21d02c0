/*
 * Draws a scrolling barrage: several copies of the effect text (or five separate texts) move right
 * to left across the view, each with its own random size, shuffled color, speed and vertical
 * position. The text setters build one StaticLayout per item and request layout; onLayout then
 * copies layout widths into the items and derives start positions from the view size. Each onDraw
 * moves every item left by its speed and draws those inside the view. When all have left on the
 * left edge, state becomes 2 and the listener is notified once. start, stop and cancel steer the
 * run by setting state.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.selravik.effects.animate.base.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import unnamed.DisplayUtils;
import unnamed.EmojiParser;
import unnamed.EmojiResolver;

/**
 * 弹幕效果实现
 */
public class FiveBarrageView extends BaseView {
    private static final String TAG = FiveBarrageView.class.getSimpleName();
    /**
     * Read in pairs: the even entry is the horizontal ratio and the odd entry the vertical ratio
     * of one item, so the twelve entries cover at most six items.
     */
    private static final float positionRatios[] = new float[]{
            .42f, .05f, .13f, .47f, .15f, .70f, .87f, .27f, .32f, .27f, .70f, .60f,
    };
    /**
     * Thirteen distinct colors; after a shuffle, items take the first count entries, so no two
     * items share a color.
     */
    private static final int colors[] = new int[]{
            0xFFFF5287, 0xFFE68A63, 0xFF52D9D5, 0xFF9263FF, 0xFFB98FFF,
            0xFF6493FF, 0xFF61C5FF, 0xFFA7AEBE, 0xFF5FE0A8, 0xFFFF9690,
            0xFFFFB258, 0xFFFFCC32, 0xFFFF7EC4};
    /**
     * Per-item scroll speed in dp per frame, converted to pixels at init. Only five entries, so a
     * sixth item reuses the first speed.
     */
    private static final float[] speeds = new float[]{3, 4, 3.6f, 3.2f, 3.8f};
    /**
     * paints, layouts and items are parallel arrays: index i of each belongs to the same barrage
     * item.
     */
    private TextPaint[] paints;
    private StaticLayout[] layouts;
    private BarrageItem[] items;
    /**
     * Set in onLayout; while either is zero onDraw draws nothing.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Setting the text can raise this to 6; paints and items, sized for the initial 5 at
     * construction, are then rebuilt for the new count.
     */
    private int count = 5;
    /**
     * False from resetPositions until the finished state is drawn; it makes notifyListener run
     * once per run and lets cancel tell whether a run is active.
     */
    private boolean idle = true;

    /**
     * 0 means reset positions on the next frame, 1 means scrolling, 2 means finished (set by stop,
     * cancel, or when every item has scrolled out).
     */
    private int state;

    public FiveBarrageView(Context context, int effectId) {
        super(context, effectId);
        initBuffers();
    }

    public FiveBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBuffers();
    }

    public FiveBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBuffers();
    }

    /**
     * Allocates items for the current count and fills them together with paints; initPaints writes
     * items[i], so items must be allocated first.
     */
    private void initBuffers() {
        items = new BarrageItem[count];
        initPaints();
    }

    private void initPaints() {
        TextSizePicker picker = TextSizePicker.getInstance();
        paints = new TextPaint[count];
        final Resources res = getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();

        float speed;
        // Each item gets a different color because count is never larger than the thirteen
        // shuffled entries.
        List<Integer> colorList = shuffleColors(picker);
        for (int i = 0; i < count; i++) {
            items[i] = new BarrageItem();
            speed = speeds[i % speeds.length];
            items[i].speed = DisplayUtils.dpToPx(speed);

            paints[i] = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paints[i].setColor(colorList.get(i));
            // The random size is in sp and converted to pixels, so it scales with the user's font
            // setting.
            float textSizePixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, picker.randomTextSize(), dm);
            paints[i].setTextSize(textSizePixel);
            paints[i].setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Builds a fresh list on every call, so each initPaints run gets a new color order.
     */
    private List<Integer> shuffleColors(TextSizePicker picker) {
        List<Integer> colorList = new ArrayList<>(colors.length);
        for (int color : colors) {
            colorList.add(color);
        }
        Collections.shuffle(colorList);
        return colorList;
    }

    @Override
    public void updateLayout() {
        // This runs before any item exists only if called early; it also replaces each item, which
        // keeps its speed but drops width and positions until setup and layout run again.
        if (items == null || items.length < count) {
            return;
        }
        TextSizePicker picker = TextSizePicker.getInstance();
        for (int i = 0; i < count; i++) {
            final float speed = items[i].speed;
            items[i] = new BarrageItem();
            items[i].speed = speed;

            final Resources res = getResources();
            final DisplayMetrics dm = res.getDisplayMetrics();
            // Truncated to whole pixels, unlike initPaints and initialize, which keep the
            // fractional size.
            int textSizePixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, picker.randomTextSize(), dm);
            paints[i].setTextSize(textSizePixel);
        }
    }

    /**
     * Item widths come from the StaticLayouts, so this is meaningful only after a text setter has
     * built them.
     */
    private void updateLayoutWidths() {
        if (items.length < count || layouts.length < count)
            return;
        for (int i = 0; i < count; i++)
            items[i].width = layouts[i].getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Positions depend on the view size, so they are recomputed on every layout once layouts
        // exist.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (layouts != null) {
            updateLayoutWidths();
            computePositions();
        }
    }

    /**
     * For example, with a 1000 by 600 view, item 0 gets startX 420, endX 1420 and y 30, so it
     * enters 420 px after the right edge and needs that much travel before it shows.
     */
    private void computePositions() {
        if (items == null || items.length < count) return;
        int index = 0;
        for (int i = 0; i < count; i++) {
            items[i].startX = (int) (viewWidth * positionRatios[index]);
            items[i].endX = items[i].startX + viewWidth;    // Starts beyond the right edge.
            items[i].y = (int) (viewHeight * positionRatios[index + 1]);
            index += 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing can be drawn before the view has a size and a text setter has built enough
        // layouts.
        if (viewWidth == 0 || viewHeight == 0 || items == null || items.length < count
                || layouts == null || layouts.length < count) {
            return;
        }
        // A start sets state 0, so the first frame after it puts every item back beyond the right
        // edge before scrolling.
        if (state == 0) {
            resetPositions();
            state = 1;
        }
        if (state == 1) {
            float lastX = 0f;
            float lastY = 0f;
            float offsetX = 0f;
            float offsetY = 0f;
            int hideCount = 0;
            for (int i = 0; i < count; i++) {
                // Speed is in pixels per frame, so the scroll rate follows the frame rate.
                items[i].x -= items[i].speed;
                // An item is gone only when its right edge (x + width) is left of 0; reaching
                // count such items ends the run.
                if (items[i].x + items[i].width < 0) {
                    if (++hideCount >= count) {
                        state = 2;
                        // The delayed redraw lets the state 2 branch run on a later frame and
                        // notify the listener.
                        postInvalidateDelayed(200);
                        return;
                    }
                } else if (items[i].x <= viewWidth) {
                    // offsetX ends equal to items[i].x; for example, with x values 100 then 40,
                    // the canvas moves by 100 and then by -60.
                    offsetX += items[i].x - lastX;
                    offsetY += items[i].y - lastY;

                    // Canvas translations accumulate, so only the difference to the previous item is applied.
                    canvas.translate(offsetX - lastX, offsetY - lastY);
                    layouts[i].draw(canvas);
                    lastY = offsetY;
                    lastX = offsetX;
                }
            }
        } else if (state == 2) {
            // stop and cancel also set state 2, and idle keeps the listener from being notified
            // twice for one run.
            if (!idle) {
                idle = true;
                notifyListener();
            }
            return;
        }

        // Requesting the next frame here is what keeps the scroll going; states 2 and finished
        // runs return before it.
        invalidate();
    }

    /**
     * Needs exactly five texts and throws IllegalArgumentException for any other length or null;
     * it resets count to 5 and gives each text its own layout.
     */
    public void setBarrageText(String[] texts) {
        if (texts != null && texts.length == 5) {
            count = 5;
            initialize(count);

            final Context context = getContext();
            if (layouts == null || layouts.length < count)
                layouts = new StaticLayout[count];
            for (int i = 0; i < count; i++) {
                SpannableStringBuilder builder = new SpannableStringBuilder(texts[i]);
                int end = builder.length();
                // Emoji in the text are replaced using the paint's text size, so emoji match the
                // item's random size.
                EmojiResolver.resolve(context, builder, (int) paints[i].getTextSize(),
                        1, (int) paints[i].getTextSize(), 0, end, false);
                int desiredWidth = (int) Layout.getDesiredWidth(builder, 0, builder.length(), paints[i]);
                // The int cast drops the fractional width, so one pixel is added back to keep the
                // layout at least as wide as its text.
                desiredWidth++;
                layouts[i] = new StaticLayout(builder, paints[i], desiredWidth, Layout.Alignment.ALIGN_NORMAL,
                        1f, 0f, false);
            }
        } else {
            throw new IllegalArgumentException("Only support five barrages currently.");
        }
        // The new layouts need widths and positions, which onLayout fills in.
        requestLayout();
    }

    @Override
    public void setEffectText(String text) {
        // Returns early for null or unchanged text, so repeated calls with the same text keep the
        // current layouts.
        if (text == null || text.equals(effectText))
            return;

        super.setEffectText(text);
        // The same text is drawn count times, each copy with its own random size and color.
        count = repeatCountForText();
        // Buffers are rebuilt only when they are too small; a drop to 3 keeps the larger arrays
        // and uses the first three entries.
        if (paints.length < count)
            initBuffers();
        initialize(count);

        Context context = getContext();
        if (layouts == null || layouts.length < count)
            layouts = new StaticLayout[count];
        for (int i = 0; i < count; i++) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int end = builder.length();
            EmojiResolver.resolve(context, builder, (int) paints[i].getTextSize(),
                    1, (int) paints[i].getTextSize(), 0, end, false);
            int desiredWidth = (int) Layout.getDesiredWidth(builder, 0, builder.length(), paints[i]);
            desiredWidth++;
            layouts[i] = new StaticLayout(builder, paints[i], desiredWidth, Layout.Alignment.ALIGN_NORMAL,
                    1f, 0f, false);
        }
        requestLayout();
    }

    /**
     * Picks a new random size for the first count paints before their layouts are built.
     */
    private void initialize(int count) {
        TextSizePicker picker = TextSizePicker.getInstance();
        final Resources res = getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        for (int i = 0; i < count; i++) {
            float textSizePixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, picker.randomTextSize(), dm);
            paints[i].setTextSize(textSizePixel);
        }
    }

    // Shorter texts are repeated more often.
    private int repeatCountForText() {
        int charCount = EmojiParser.splitCharacters(effectText.toCharArray()).size();
        return charCount <= 15 ? 6 : 3;
    }

    @Override
    public void setTextBaseSize(float baseSize) {
        // Skips the base class call when the size is unchanged.
        if (textBaseSize != baseSize)
            super.setTextBaseSize(baseSize);
    }

    @Override
    public void stop() {
        // Setting state 2 and redrawing lets onDraw notify the listener if a run was active.
        super.stop();
        state = 2;
        invalidate();
    }

    @Override
    public void start() {
        super.start();
        // State 0 makes the next onDraw call resetPositions before scrolling.
        state = 0;
        invalidate();
    }

    @Override
    public void release() {

    }

    @Override
    public void cancel() {
        // The listener is notified only through the redraw when a run was active (idle false) and
        // needsRedraw is set; otherwise only the state changes.
        state = 2;
        if (needsRedraw && !idle) {
            super.cancel();
            postInvalidate();
        }
    }

    /**
     * Puts every item at its endX, beyond the right edge, and marks the run active.
     */
    public void resetPositions() {
        if (items == null || items.length < count) return;
        for (int i = 0; i < count; i++)
            items[i].x = items[i].endX;
        idle = false;
    }

    @Override
    public int getEffectId() {
        return 1001;
    }

    /**
     * Mutable per-item state: speed in px per frame, current x, start and end x, top y and layout
     * width in pixels.
     */
    public static final class BarrageItem {
        float speed;
        float x;
        float startX, endX;
        int y;
        int width;
    }


    /**
     * Shared random source for text sizes, seeded with the current time when first created.
     */
    public static final class TextSizePicker {
        private Random random;
        private static TextSizePicker instance;

        private TextSizePicker() {
            random = new Random(System.currentTimeMillis());
        }

        /**
         * Creates the single instance lazily; the second null check inside the lock stops two
         * threads from each creating one.
         */
        public static TextSizePicker getInstance() {
            if (instance == null) {
                synchronized (WTBarrageView.Randomizer.class) {
                    if (instance == null) {
                        instance = new TextSizePicker();
                    }
                }
            }
            return instance;
        }

        public int randomTextSize() {
            float range = 6;
            float offset = 18;
            // nextInt(6) gives 0 to 5, so sizes are 18 to 23 sp.
            return random.nextInt((int) range) + (int) offset;
        }
    }

}
