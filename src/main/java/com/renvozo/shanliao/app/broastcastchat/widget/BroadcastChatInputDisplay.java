/*
 * A white canvas that stacks a full-size GifView for emoticons and at most one effect view for
 * animated text, and shows one of them depending on DisplayState. showEmoticon and
 * showTextWithEffect each stop the current playback before starting new content.
 * showTextWithEffect keeps the existing effect view when the effect id matches, and otherwise
 * replaces it with one built by EffectViewFactory. textColor is read from UserManager once during
 * construction and is used as the effect background or the blank effect's text color.
 */
package com.renvozo.shanliao.app.broastcastchat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.widget.GifView;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.BlankView;

import unnamed.EffectView;
import unnamed.EffectViewFactory;
import unnamed.Logger3;
import unnamed.UserManager;

/**
 * 表情显示画布
 */
public class BroadcastChatInputDisplay extends RelativeLayout {

	private static final String TAG = BroadcastChatInputDisplay.class.getSimpleName();

	public enum DisplayState {
		CLEAR,
		EFFECT,
		DISPLAYING,
		DOODLE, // 涂鸦状态
		EMOTICON
	}
	private Context context;

	private EffectView effectView;

	/**
	 * Written by setState, switchState and showEmoticon. showTextWithEffect leaves it unchanged.
	 */
	private DisplayState state = DisplayState.CLEAR;
	
	/**
	 * BLACK only until initLayout replaces it with the user's lucky color.
	 */
	private int textColor = Color.BLACK;

	private OnTypingListener typingListener;

	private OnDisplayFinishedListener displayFinishedListener;

    private GifView gifView;

	private int height = 0;

    public interface OnTypingListener {
        public void onTyping();
    }

    
    public interface OnDisplayFinishedListener {
    }

    public BroadcastChatInputDisplay(Context context) {
        super(context);
        init(context);
    }

    public BroadcastChatInputDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BroadcastChatInputDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GifView getGifView() {
        return gifView;
    }

    public DisplayState getState() {
        return state;
    }

    public void setState(DisplayState state) {
        this.state = state;
    }

    /**
     *  显示emoticon
     */
    public void showEmoticon(String text, EmotionItem item) {
        // Releases the previous GIF and notifies the typing listener before the new GIF is loaded.
        stopGif();
        if (typingListener != null) {
            typingListener.onTyping();
        }
        // Puts the GIF above any effect view that is also present in this layout.
        gifView.bringToFront();
        gifView.setEnabled(false);
        setState(DisplayState.EMOTICON);
        gifView.setVisibility(VISIBLE);
        gifView.setGif(text, item);
    }
    
    private void init(Context context) {
        this.context = context;
        initLayout(context);
    }

    /**
     * 初始化效果显示层
     */
    private void initLayout(Context context) {
        // Read once, so a later change to the lucky color does not reach an existing canvas.
        this.textColor = UserManager.getInstance().getLuckyColor().getColor();
        gifView = new GifView(context);
        LayoutParams gifLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gifView.setLayoutParams(gifLp);
        this.addView(gifView);
        this.setBackgroundColor(Color.WHITE);
        requestFocus();

    }

    /**
     *  设置GifView可见性
     */
    public void setGifViewVisiable(int visibility) {
        gifView.setVisibility(visibility);
    }

    /**
     * 设置GifView大小
     */
    public void setGifViewSize(int width, int height) {
        // Reuses the existing params when present, and otherwise builds new ones. In both cases
        // the GIF is centred.
        LayoutParams params = (LayoutParams) gifView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        gifView.setLayoutParams(params);
    }

    public void setOnTypingListener(OnTypingListener listener) {
        this.typingListener = listener;
    }

    public void setOnDisplayFinishedListener(OnDisplayFinishedListener listener) {
        this.displayFinishedListener = listener;
    }

    public void stopGif() {
        gifView.release();
    }

    /**
     * EMOTICON forces a white background and shows the GIF. EFFECT shows the effect view, hides
     * the GIF and keeps the current background. Any other state is only recorded.
     */
    public void switchState(DisplayState state) {
        setState(state);
        switch (state) {
            case EMOTICON:
                this.setBackgroundColor(Color.WHITE);
                // INVISIBLE keeps the view in layout, so switching back does not trigger a
                // relayout of the canvas.
                if (effectView != null) {
                    ((View) effectView).setVisibility(View.INVISIBLE);
                }
                gifView.setVisibility(View.VISIBLE);

                break;
            case EFFECT:
                if (effectView != null) {
                    ((View) effectView).setVisibility(View.VISIBLE);
                }
                gifView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
    
    /**
     * 效果动画以及色板动画显示
     */
    public void showTextWithEffect(Effect effect, String createText) {
        Logger3.debug(TAG, "displayTextWithEffects");
        
        // The running effect is stopped first, so it is also stopped when the same effect view is
        // reused below.
        clearEffectView();
        int newId = effect.getId();
        // When the id matches, only the text changes. The view is restarted by the start call at
        // the end.
        if (effectView != null && effectView.getEffectId() == newId) {
            effectView.setEffectText(createText);
        } else { 
            if (effectView != null) {
                effectView.stop();
            }

            removeView((View) effectView);
            effectView = EffectViewFactory.create(context, createText, 20, effect);
            android.widget.RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView((View) effectView, params);
        }
        if (newId == 1000) {// 空白效果：白色背景，文字用主题色
            this.setBackgroundColor(Color.WHITE);
            if (effectView instanceof BlankView) {
                ((BlankView) effectView).setTextColor(textColor);
            }
        } else {
            // Any other effect paints the whole canvas in textColor.
            this.setBackgroundColor(textColor);
        }

        // Runs on every call, including the reuse path, which restarts the animation with the new
        // text.
        effectView.start();
    }
    
    private void clearEffectView() {
        if (effectView != null) {
            effectView.stop();
        }
    }

    public void setEmotionItem(EmotionItem item) {
        gifView.setEmotionItem(item);
    }

	public void setHeight(int height) {
		this.height = height;
	}
}
