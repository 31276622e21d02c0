/*
 * Plays text with an animated effect inside this layout, holding at most one effect view at a
 * time. showText reuses that view while the effect id stays the same, restarts its animation on
 * every call, and sets the background and repeat mode. releaseEffectView stops the view without
 * removing it.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.BlankView;

import unnamed.UserManager;
import unnamed.Logger3;
import unnamed.EffectViewFactory;
import unnamed.EffectView;

public class InputDisplay extends RelativeLayout {
    private static final String logTag = InputDisplay.class.getSimpleName();
    private EffectView effectView;
    private Context context;
    private OnTypingListener typingListener;
    private OnDisplayFinishedListener displayFinishedListener;
    /**
     * applyTheme replaces this with UserManager's lucky colour. It serves as the background for
     * non-blank effects and as the BlankView text colour.
     */
    private int textColor = Color.BLACK;

    public interface OnTypingListener {
    }

    public interface OnDisplayFinishedListener {

    }

    public InputDisplay(Context context) {
        super(context);
        initialize(context);
    }

    public InputDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public InputDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        applyTheme(context);
    }

    private void applyTheme(Context context) {
        textColor = UserManager.getInstance().getLuckyColor().getColor();
        this.context = context;
        setBackgroundColor(Color.WHITE);
    }

    public void setOnTypingListener(OnTypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public void setOnDisplayFinishedListener(OnDisplayFinishedListener listener) {
        this.displayFinishedListener = listener;
    }

    public void showText(Effect effect, String text, boolean repeat) {
        Logger3.debug(logTag, "displayTextWithEffects");
        int preEffectId = effect.getId();
        if (effectView == null || effectView.getEffectId() != preEffectId) {
            releaseEffectView();
            removeView((View) effectView);
            // A different effect id replaces the view: the old one is stopped and removed, and a
            // full-size view is created from the text and effect.
            effectView = EffectViewFactory.create(context, text,
                    20, effect);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) effectView, params);
        } else {
            // With the same effect, only the text is swapped, and only if it differs.
            if (!effectView.getEffectText().equals(text)) {
                effectView.setEffectText(text);
            }
        }
        // Stopping before start makes every call restart the animation.
        effectView.stop();
        // Only the non-repeating path changes the background: white with coloured text for the
        // blank effect, and the text colour as background otherwise.
        if (!repeat) {
            // 1000 为空白特效
            if (preEffectId == 1000) {
                setBackgroundColor(Color.WHITE);
                if (effectView instanceof BlankView) {
                    ((BlankView) effectView).setTextColor(
                            textColor);
                }
            } else {
                setBackgroundColor(textColor);
            }
            effectView.setRepeatMode(false);
        } else {
            effectView.setRepeatMode(true);
        }
        effectView.start();
    }

    public void showTextNoRepeat(Effect effect, String text) {
        showText(effect, text, true);
    }

    /**
     * Clears the animator listener before stopping. The view stays attached and referenced, so a
     * later showText with the same effect id reuses it.
     */
    public void releaseEffectView() {
        if (effectView != null) {
            effectView.setAnimatorListener(null);
            effectView.stop();
        }
    }
}
