/*
 * Plays a text animation over a background color. displayEffect keeps one EffectView filling this
 * layout: it replaces the view through EffectFactory when the effect id changes and otherwise only
 * updates its text. In one-shot mode the background becomes the user's color from UserSession,
 * except for effect id 1000, which keeps white and tints a BlankView's text instead. Looping mode
 * leaves the background as the last call set it.
 */
package com.renvozo.shanliao.app.chat.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.BlankView;

import unnamed.EffectFactory;
import unnamed.EffectView;
import unnamed.Logger;
import unnamed.UserSession;

/**
 * 输入动效显示控件
 * (1)如果没有动画和文字时，默认显示为白色
 */
public class InputDisplay extends RelativeLayout {
	private final static String TAG = InputDisplay.class.getSimpleName();

	/**
	 * 输入互动Listener
	 */
	public interface OnTypingListener {
	}

	/**
	 * 文字显示Listener
	 */
	public interface OnDisplayFinishedListener {
	}

	private Context context;
	private EffectView effectView;

	/**
	 * Overwritten in initAppearance during construction, so this opaque black default is never
	 * what displayEffect uses.
	 */
	private int effectColor = 0xff000000;
	private OnTypingListener typingListener;
	private OnDisplayFinishedListener displayFinishedListener;

	public void setOnTypingListener(OnTypingListener typingListener) {
		this.typingListener = typingListener;
	}

	public void setOnDisplayFinishedListener(OnDisplayFinishedListener displayFinishedListener) {
		this.displayFinishedListener = displayFinishedListener;
	}

	public InputDisplay(Context context) {
		super(context);
		init(context);
	}

	public InputDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InputDisplay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		initAppearance(context);
	}

	/**
	 * 初始化外观
	 */
	private void initAppearance(Context context) {
		effectColor = UserSession.getInstance().getLuckyColor().getColor();
		this.context = context;
		setBackgroundColor(Color.WHITE);
	}


	/**
	 * 显示文字和动画
	 */
	public void displayEffect(Effect effect, String text, boolean looping) {
		Logger.i(TAG, "displayTextWithEffects");
		int effectId = effect.getId();

		// A new view is built when none exists or the effect id differs. The old one is reset and
		// removed first, so the previous effect view doesn't stay in the layout.
		if (effectView == null || effectView.getEffectId() != effectId) {
			stopEffect();
			removeView((View) effectView);
			// create new view
			effectView = EffectFactory.create(context, text, 20, effect);
			RelativeLayout.LayoutParams params = (LayoutParams) new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView((View) effectView, params);
		} else if (!effectView.getEffectText().equals(text)) {
			effectView.setEffectText(text);
		}

		// reset is called before start on every call, even when the view and text are unchanged.
		effectView.reset();
		if (!looping) {
			// Example: displayOnce with effect id 1000 keeps a white background and, when the view
			// is a BlankView, draws its text in effectColor; any other id fills the background
			// with effectColor.
			if (effectId == 1000) {
				setBackgroundColor(Color.WHITE);
				if (effectView instanceof BlankView) {
					((BlankView) effectView).setTextColor(effectColor);
				}
			} else {
				setBackgroundColor(effectColor);
			}
			effectView.setRepeatMode(false);
		} else {
			effectView.setRepeatMode(true);
		}
		effectView.start();
	}

	/**
	 * 显示文字和循环播放特效
	 */
	public void displayLooping(Effect effect, String text) {
		displayEffect(effect, text, true);
	}

	/**
	 * 显示文字和播放一次后自动停止
	 */
	public void displayOnce(Effect effect, String text) {
		displayEffect(effect, text, false);
	}

	/**
	 * 停止动画
	 */
	public void stopEffect() {
		if (effectView != null) {
			// The view is detached from its animator listener and reset but stays a child, so the
			// next displayEffect with the same effect id reuses it.
			effectView.setAnimatorListener(null);
			effectView.reset();
		}
	}
}
