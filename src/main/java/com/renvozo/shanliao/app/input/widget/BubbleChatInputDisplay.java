/*
 * Shows a text message with an animated effect inside a full-size effect view, which is rebuilt
 * only when the effect id changes and otherwise reused with new text. displayEffectText stops the
 * current animation, sets repeat mode and, for one-shot display, the bubble colour, then starts it
 * again. stopEffect detaches the animator listener and halts the animation.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.BlankView;

import unnamed.AvatarColor;
import unnamed.EffectView;
import unnamed.EffectViewFactory;
import unnamed.Logger3;
import unnamed.UserManager;

public class BubbleChatInputDisplay extends RelativeLayout {
    private static final String TAG = BubbleChatInputDisplay.class.getSimpleName();
    private TypingListener typingListener;
    private Context context;
    private int backgroundColor = Color.BLACK;
    private EffectView effectView;
    private DisplayFinishedListener displayFinishedListener;

    public BubbleChatInputDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BubbleChatInputDisplay(Context context) {
        super(context);
        init(context);
    }

    public BubbleChatInputDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setup(context);
    }

    private void setup(Context context) {
        // The lucky colour is read once, at construction. White is shown until a non-repeating
        // effect sets the given colour.
        backgroundColor = UserManager.getInstance().getLuckyColor().getColor();
        this.context = context;
        setBackgroundColor(Color.WHITE);
    }

    public void setOnTypingListener(TypingListener tl) {
        typingListener = tl;
    }

    public void setOnDisplayFinishedListener(DisplayFinishedListener tl) {
        displayFinishedListener = tl;
    }

    public void displayEffectText(Effect effect, String text, boolean repeat, AvatarColor color) {
        Logger3.debug(TAG, "displayTextWithEffects");
        int eid = effect.getId();
        // A new effect view is built when none exists or the effect id differs, and the old one is
        // stopped and removed first, so this method keeps a single effect child. With the same id
        // the view is kept, and its text is replaced only if it changed.
        if (null == effectView || effectView.getEffectId() != eid) {
            stopEffect();
            removeView((View) effectView);
            effectView = EffectViewFactory.create(context, text, 20, effect);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView((View) effectView, lp);
        } else {
            if (!effectView.getEffectText().equals(text)) {
                effectView.setEffectText(text);
            }
        }
        // Stopping before start makes the animation restart from its beginning, even when the same
        // view and text are reused.
        effectView.stop();
        // Only non-repeating display recolours the background from the given AvatarColor. In
        // repeat mode the earlier background stays and the colour argument is not read.
        if (!repeat) {
            setBackgroundColor(color.getColor());
            effectView.setRepeatMode(false);
        } else {
            effectView.setRepeatMode(true);
        }
        if (effectView instanceof BlankView) {
            ((BlankView) effectView).setTextColor(Color.WHITE);
        }
        effectView.start();
    }

    public void displayEffectTextDefault(Effect effect, String text, AvatarColor c) {
        displayEffectText(effect, text, false, c);
    }

    public void stopEffect() {
        if (null != effectView) {
            effectView.setAnimatorListener(null);
            effectView.stop();
        }
    }

    public interface DisplayFinishedListener {

    }

    public interface TypingListener {

    }
}
