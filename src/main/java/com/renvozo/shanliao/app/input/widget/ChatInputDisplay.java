/*
 * Shows a text with an animated effect by filling this layout with a single effect view built by
 * EffectViewFactory. When the effect id is unchanged, displayTextWithEffects reuses the current
 * view and only swaps its text; otherwise it stops, removes and rebuilds the view. Either way it
 * then stops the animation, sets repeat mode and restarts it. The non-repeating path also paints
 * the layout with the style's color. displayText is the non-repeating shorthand, and clearEffect
 * halts the current animation without removing its view.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.BlankView;

import unnamed.AvatarColor;
import unnamed.EffectView;
import unnamed.EffectViewFactory;
import unnamed.Logger;
import unnamed.ThemeManager;

/**
* 输入显示框的实现类
*
*/
public class ChatInputDisplay extends RelativeLayout
{
    private static final String TAG = ChatInputDisplay.class.getSimpleName();

    private Context context;
    private EffectView effectView;
    private TypingListener typingListener;
    private DisplayFinishedListener displayFinishedListener;

    /**
     * 背景色
     */
    private int backgroundColor = Color.BLACK;

    public ChatInputDisplay(Context context)
    {
        super(context);
        init(context);
    }

    public ChatInputDisplay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ChatInputDisplay(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        setup(context);
    }

    private void setup(Context context)
    {
        // Reads the chat background color from the current theme into the field, but the layout's
        // own background is set to white; only a later non-repeating display changes it.
        backgroundColor = ThemeManager.getInstance().getTheme().getChatBackgroundColor();

        this.context = context;
        setBackgroundColor(Color.WHITE);
    }

    public void setOnTypingListener(TypingListener listener)
    {
        typingListener = listener;
    }

    public void setOnDisplayFinishedListener(DisplayFinishedListener listener)
    {
        displayFinishedListener = listener;
    }

    /**
     * 显示带有特效的文字
     * @param effect 特效
     * @param text 文字
     * @param repeat 是否重复
     * @param style 特效文字的显示风格
     */
    public void displayTextWithEffects(Effect effect, String text, boolean repeat, AvatarColor style)
    {
        Logger.info(TAG, "displayTextWithEffects");

        // The effect id decides whether the existing view can be kept, since each effect view is
        // tied to one effect.
        int eid = effect.getId();
        //if effect change, re-create view.
        if (effectView == null || effectView.getEffectId() != eid) {
            // Stop the old animation and detach its listener before taking the view out, so it
            // cannot keep running or call back once replaced.
            clearEffect();
            removeView((View) effectView);
            // The new view is built with the text already set, so the text-update branch below is
            // only needed when the view is reused.
            effectView = EffectViewFactory.create(context, text, 20, effect);
            // Both -1 values are MATCH_PARENT, so the effect view fills the whole display area.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            addView((View) effectView, params);
        }
        else {
            // Reused view: text is only replaced when it differs, which keeps an unchanged text
            // from being reset.
            if (!effectView.getEffectText().equals(text)) {
                effectView.setEffectText(text);
            }
        }

        // Stopping first means each call restarts the animation from its beginning, even when
        // nothing changed.
        effectView.stop();

        // Only the non-repeating display recolors the background; a repeating display keeps
        // whatever color the layout already has.
        if (!repeat) {
            setBackgroundColor(style.getColor());
            effectView.setRepeatMode(false);
        }
        else {
            effectView.setRepeatMode(true);
        }

        // Blank effect views always get white text, whatever the style.
        if (effectView instanceof BlankView) {
            ((BlankView) effectView).setTextColor(Color.WHITE);
        }

        effectView.start();
    }

    /**
     * Delegates with repeat fixed to false, so the background takes the style's color.
     */
    public void displayText(Effect effect, String text, AvatarColor style)
    {
        displayTextWithEffects(effect, text, false, style);
    }

    /**
     * Leaves the view attached; a later display call with the same effect id reuses and restarts
     * it.
     */
    public void clearEffect() {
        if (effectView != null) {
            effectView.setAnimatorListener(null);
            effectView.stop();
        }
    }

    public interface TypingListener
    {

    }

    public interface DisplayFinishedListener
    {

    }
}
