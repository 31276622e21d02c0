/*
 * Shows text without animation: an emoji-aware TextView that centres its text and sizes it from
 * the text's byte length times a scale. The effect-interface methods for timing, repeat and
 * stopping do nothing, and start reports the end at once through the listener.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import unnamed.ScreenUtils;
import unnamed.EffectView;
import unnamed.EffectAnimatorListener3;

public class BlankView extends EmojiconTextView implements EffectView {

    private String effectText;
    /**
     * Ratio of the base size to 20, set by setupView and setTextBaseSize; every font size is
     * multiplied by it.
     */
    private float textScale = 1; //textSize/base
    protected EffectAnimatorListener3 animatorListener;
    
    public BlankView(Context context, int size) {
        super(context);
        setupView(size);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(20);
    }

    public BlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(20);
    }
 
    private void setupView(int size) {
        if (size > 0) {
            // A size of 0 or less keeps the scale at 1.
            textScale = size / 20f;
        }
        this.setGravity(Gravity.CENTER);
        int pad = ScreenUtils.dpToPx(2);
        setPadding(pad, pad, pad, pad);
    }

    /**
     * 根据字节数计算字号
     */
    public static int fontSizeFor(int bytes) {
        // Longer byte lengths get smaller sizes: 10 bytes gives 45, 20 gives 37, 60 gives 29, and
        // over 84 gives 20. Bytes are counted in the default charset, so multi-byte characters
        // shrink the text sooner.
        if (bytes <= 12) {
        	return 45;
        } else if (bytes <= 24) {
        	return 37;
        } else if (bytes <= 84) {
        	return 29;
        } else {
        	return 20;
        }
    }

    @Override
    public void setEffectText(String txt) {
        if (txt != null) {
            effectText = txt;
            // A 30-byte text at base size 30 (scale 1.5) gets 29 * 1.5 = 43.5. Emoji are then
            // sized to the resulting pixel text size.
            super.setTextSize(fontSizeFor(txt.getBytes().length) * textScale);
            super.setEmojiconSize((int)getTextSize());
            super.setText(txt);
        }
    }

    @Override
    public String getEffectText() {
        // Reads the displayed text rather than the stored effectText.
        return super.getText().toString();
    }

    @Override
    public void setTextBaseSize(float f) {
        // Sizes of 0 or less are ignored; with no text yet, only the emoji size is updated.
        if (f > 0) {
            textScale = f / 20f;
            if (effectText != null) {
                super.setTextSize(fontSizeFor(effectText.getBytes().length) * textScale);
            }
            super.setEmojiconSize((int)getTextSize());
        }
    }

    @Override
    public CharSequence getText() {
        return super.getText();
    }

    public float getTextBaseSize() {
        // Always 0, whatever base size was set.
        return 0;
    }

    public void setDuration(int duration) {
        // This view no animation.
    }

    public int getDuration() {
        return 0;
    }

    @Override
    public void setRepeatMode(boolean enabled) {
        // do nothing.
    }

    @Override
    public int getEffectId() {
        return 1000;
    }

    @Override
    public void start() {
        // Without a listener, start does nothing at all.
        if (animatorListener != null) {
            animatorListener.onAnimationEnd();
        }
    }

    @Override
    public void stop() {
        // do nothing.
    }

    @Override
    public void setAnimatorListener(EffectAnimatorListener3 animatorListener) {
        this.animatorListener = animatorListener;
    }

    public void setForImage(boolean value) {
        // do nothing.
    }

    @Override
    public void finish() {
        // do nothing.
    }

    @Override
    public void release() {
        // do nothing.
    }

}
