/*
 * Shakes a centered text left and right while the background flashes through a color list, driven
 * by a message handler that sends itself codes 27 to 31 every 5 ms. onMessage changes offset,
 * colorIndex and the shadow and flash flags; onDraw reads them to draw a gray shadow copy and the
 * main text shifted by offset. One cycle goes left, back, right and back, and nine cycles form a
 * run, with a 500 ms pause after every third. In repeat mode a new run starts after 1500 ms;
 * otherwise stop resets the view and the listener is notified.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;

import com.selravik.effects.animate.base.BaseView;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import unnamed.WeakMessageHandler2;
import unnamed.MessageCallback;
import unnamed.EmojiParser;

public class FlashShakeView extends BaseView implements MessageCallback {
    public static final String TAG = FlashShakeView.class.getSimpleName();
    private EmojiconTextView textView;
    /**
     * Horizontal shift of the text in pixels; negative is left, positive right.
     */
    private float offset;
    private float step;
    /**
     * Static, so every instance shares the value computed by the most recently constructed view.
     */
    private static float maxOffset;
    /**
     * Stepped through by colorIndex modulo its length; the transparent entry makes every fifth
     * flash frame show no color.
     */
    private static final int[] flashColors = new int[]{0xFFFF32B1, 0xFFFF32B1, 0x00000000, 0xFF00D7FF, 0xFF00D7FF};
    /**
     * Saved by resetStyle and restored by cancel.
     */
    private int originalColor = 0xFFFFFFFF;
    private int colorIndex;
    private boolean showShadow, flashing;
    /**
     * Counts completed shake cycles; nine end a run.
     */
    private int cycles;
    private WeakMessageHandler2 handler;
    private static float shadowOffset;

    public FlashShakeView(Context context, int effectId) {
        super(context, effectId);
        initViews();
    }

    public FlashShakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FlashShakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public int getEffectId() {
        return 1005;
    }

    /**
     * Sizes are in dp or sp times the base class scale, so the shake distance grows with the text
     * size.
     */
    private void initViews() {
        Context context = getContext();
        final DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        float emojiSize = computeSize(dm.widthPixels, 15);
        maxOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10 * scale, dm);
        shadowOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5 * scale, dm);
        // A third of maxOffset, so about three steps reach each peak.
        step = maxOffset / 3.f;
        textView = new EmojiconTextView(context);
        textView.setTextColor(originalColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * scale);
        textView.setEmojiconSize((int) emojiSize);
        textView.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measures against the width of fifteen copies of one sample character, then centers the
        // text view; halving is done by the right shift.
        int textWidth = (int )textView.getPaint().measureText("啥") * 15;
        measureTextView(textView, textWidth);
        int measuredWidth = textView.getMeasuredWidth();
        int measuredHeight = textView.getMeasuredHeight();
        int left = (getMeasuredWidth() - measuredWidth) >> 1;
        int top = (getMeasuredHeight() - measuredHeight) >> 1;
        textView.layout(left, top, measuredWidth + left, measuredHeight + top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0)
            return;
        super.onDraw(canvas);
        // drawColor fills the whole canvas, so the flash covers the view behind the text.
        if (flashing)
            canvas.drawColor(flashColors[colorIndex]);
        float left = textView.getLeft();
        // The shadow copy trails toward the middle: with offset -30 and shadowOffset 15 the text
        // is 30 px left of its place and the shadow 15 px left.
        float shadowLeft = textView.getLeft() + offset;
        if (offset < 0)
            shadowLeft += shadowOffset;
        else
            shadowLeft -= shadowOffset;
        float top = textView.getTop();
        if (showShadow) {
            canvas.save();
            canvas.translate(shadowLeft, top);
            textView.setTextColor(0x77888888);
            textView.draw(canvas);
            canvas.restore();
        }
        canvas.save();
        canvas.translate(left + offset, top);
        // The color is set on every frame, so the main text is yellow while flashing and white
        // otherwise, whatever color was set before.
        if (flashing)
            textView.setTextColor(0xFFFFF534);
        else
            textView.setTextColor(0xFFFFFFFF);
        textView.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setEffectText(String text) {
        if (text == null || text.equals(effectText))
            return;
        super.setEffectText(text);
        // A white glow shadow is added only for text without emoji.
        if (!EmojiParser.containsEmoji(text.toCharArray()))
            applyTextShadow();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * scale);
        textView.setEmojiconSize((int) textView.getTextSize());
        textView.setText(text);
    }

    @Override
    public void setTextBaseSize(float baseSize) {
        if (textBaseSize != baseSize)
            super.setTextBaseSize(baseSize);
    }

    @Override
    public void updateLayout() {
        if (textView == null) return;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * scale);
        textView.setEmojiconSize((int) textView.getTextSize());
    }

    private void applyTextShadow() {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        textView.setShadowLayer(radius, px, px, 0xFFFFFFFF);
    }


    /**
     * Zeroes the cycle count and clears the paint shadow so the shake draws without the glow.
     */
    public void resetStyle() {
        cycles = 0;
        originalColor = textView.getCurrentTextColor();
        textView.setTextColor(0xFFFFF534);
        textView.getPaint().clearShadowLayer();
    }

    @Override
    public void start() {
        super.start();
        resetStyle();
        offset = 0.f;
        if (handler == null)
            handler = new WeakMessageHandler2(this);
        flashing = true;
        showShadow = true;
        // Drops pending messages first so a restart never runs two message chains at once.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(27);
    }

    @Override
    public void stop() {
        super.stop();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        showShadow = false;
        flashing = false;
        offset = 0.f;
        textView.setTextColor(0xFFFFFFFF);
        // shadowParams holds radius, dx, dy and color in setShadowLayer order; image output keeps
        // that shadow, otherwise it is removed.
        if (!isForImage())
            textView.setShadowLayer(0.f, 0.f, 0.f, 0x00000000);
        else
            textView.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
        cycles = 0;
        invalidate();
    }

    @Override
    public void cancel() {
        // Has effect only when needsRedraw is set; it restores the saved color and clears the
        // motion, but leaves pending messages in the handler.
        if (needsRedraw) {
            super.cancel();
            offset = 0.f;
            showShadow = false;
            flashing = false;
            colorIndex = 1;
            textView.setTextColor(originalColor);
            if (!isForImage())
                textView.setShadowLayer(0.f, 0.f, 0.f, 0x00000000);
            else
                textView.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
            invalidate();
        }
    }

    @Override
    public void release() {
        // Detaches the handler's listener and drops the handler; start creates a new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.clearListener();
            handler = null;
        }
    }

    // 27: shake left, 28: back right, 29: shake right, 30: back left, 31: one cycle done.
    @Override
    public void onMessage(Message message) {
        int what = message.what;
        // Every message turns shadow and flash on first; the branches below turn them off where
        // needed.
        showShadow = true;
        flashing = true;
        if (27 == what) {
            offset -= step;
            colorIndex++;
            colorIndex = colorIndex % flashColors.length;
            invalidate();
            final float absOffset = Math.abs(offset);
            final float diff = maxOffset - absOffset;
            // With maxOffset 30 and step 10, offsets go -10, -20, -30; at -20 the remaining 10 is
            // not below step, so only -30 switches to 28.
            if (absOffset > maxOffset || diff < step)
                handler.sendEmptyMessageDelayed(28, 5);
            else
                handler.sendEmptyMessageDelayed(27, 5);
        } else if (28 == what) {
            offset += step;
            colorIndex++;
            colorIndex = colorIndex % flashColors.length;
            final float absOffset = Math.abs(offset);
            float inaccuracy = 0.f;
            float sub = Math.abs(absOffset - inaccuracy);
            // From -30 the offsets run -20, -10, 0; at 0 the shadow and flash go off and the right
            // swing starts.
            if (offset > inaccuracy || sub < 1e-7f) {
                showShadow = false;
                flashing = false;
                invalidate();
                handler.sendEmptyMessageDelayed(29, 5);
            } else {
                invalidate();
                handler.sendEmptyMessageDelayed(28, 5);
            }
        } else if (29 == what) {
            offset += step;
            colorIndex++;
            colorIndex = colorIndex % flashColors.length;
            invalidate();
            // Same peak test as the left swing: with step 10 and maxOffset 30, offsets 10, 20, 30
            // then switch to 30.
            if (offset > maxOffset || (maxOffset - offset < step))
                handler.sendEmptyMessageDelayed(30, 5);
            else
                handler.sendEmptyMessageDelayed(29, 5);
        } else if (30 == what) {
            offset -= step;
            colorIndex++;
            colorIndex = colorIndex % flashColors.length;
            invalidate();
            final float absOffset = Math.abs(offset);
            float inaccuracy = 0.f;
            float sub = Math.abs(absOffset - inaccuracy);
            // The swing back ends at 0 or once past it, which closes the cycle.
            if (sub < 1e-7f || offset < inaccuracy)
                handler.sendEmptyMessageDelayed(31, 5);
            else
                handler.sendEmptyMessageDelayed(30, 5);
        } else if (31 == what) {
            offset = 0.f;
            showShadow = false;
            // Between cycles the text sits at its place with the last color, shown as a flash.
            flashing = true;
            colorIndex = flashColors.length - 1;
            invalidate();
            cycles++;
            // cycles 3 and 6 pause 500 ms; the others start the next cycle after 5 ms.
            if (cycles < 9) {
                if (cycles % 3 == 0)
                    handler.sendEmptyMessageDelayed(27, 500);
                else
                    handler.sendEmptyMessageDelayed(27, 5);
            } else if (repeatMode && running) {
                resetStyle();
                offset = 0;
                handler.sendEmptyMessageDelayed(27, 1500);
            } else {
                // stop clears pending messages and resets the view before the listener is told the
                // effect ended.
                stop();
                notifyListener();
            }
        }
    }
}
