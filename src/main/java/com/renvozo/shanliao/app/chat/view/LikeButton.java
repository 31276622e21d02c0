/*
 * Like counter laid out vertically. A text view shows the count, with a background that switches
 * between liked and unliked looks. A small plus-one image is created lazily above it the first
 * time the animation plays. highlight and unhighlight set the liked flag and style and hide a
 * plus-one image that is still showing. playPlusOneAnimation builds the image and animation if
 * needed and starts it; the static accessors let the animation listener increment the count and
 * reach that image.
 */
package com.renvozo.shanliao.app.chat.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.LikeButtonAnimationListener;
import unnamed.ScreenUtils;

public class LikeButton extends LinearLayout {

	private static final String LOG_TAG = LikeButton.class.getSimpleName();

	/**
	 * Converted from dp to pixels once, when the class loads, through ScreenUtils.
	 */
	public static final int BUBBLE_WIDTH = ScreenUtils.dp2px(37.5f);
	private static final int PLUS_ONE_LEFT_MARGIN = ScreenUtils.dp2px(20f);

	private TextView countView;
	private ImageView plusOneView;
	private Animation plusOneAnimation;
	private boolean liked;
	private int likeCount;

	// Accessors used by the animation listener
	public static int incrementLikeCountOf(LikeButton button) {
		// Pre-increment returns the new value, e.g. 4 becomes 5 and 5 is returned; countView's
		// text is not updated here.
		return ++button.likeCount;
	}

	public static ImageView plusOneViewOf(LikeButton button) {
		return button.plusOneView;
	}

	public static String getLogTag() {
		return LOG_TAG;
	}

	public LikeButton(Context context) {
		super(context);
		init(context);
	}

	public LikeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM);

		countView = new TextView(context);
		countView.setTextSize(10f);
		countView.setGravity(Gravity.CENTER_VERTICAL);
		countView.setText("0");

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		countView.setLayoutParams(params);
		countView.setBackgroundResource(R.drawable.chat_msg_unlike_bg);

		// Turning off clipping lets children such as the plus-one image draw outside this layout's
		// bounds while animating.
		setClipChildren(false);
		addView(countView);
		// Starts in the unliked style with liked false; plusOneView is still null here, so its
		// visibility check is skipped.
		unhighlight();
	}

	public void setLikeCount(int count) {
		// The stored count and the label change together, e.g. setLikeCount(5) shows "5".
		likeCount = count;
		countView.setText(Integer.toString(count));
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void highlight() {
		liked = true;
		countView.setTextColor(ContextCompat.getColor(getContext(), R.color.chat_msg_like_highlight_text_color));
		countView.setBackgroundResource(R.drawable.chat_msg_like_bg);
		// Hides a plus-one image left visible when the state flips; before the first animation the
		// image is null and this is skipped.
		if (plusOneView != null && plusOneView.getVisibility() == VISIBLE) {
			plusOneView.setVisibility(INVISIBLE);
		}
	}

	public void unhighlight() {
		liked = false;
		countView.setTextColor(ContextCompat.getColor(getContext(), R.color.chat_msg_like_lowlight_text_color));
		countView.setBackgroundResource(R.drawable.chat_msg_unlike_bg);
		if (plusOneView != null && plusOneView.getVisibility() == VISIBLE) {
			plusOneView.setVisibility(INVISIBLE);
		}
	}

	public boolean isLiked() {
		return liked;
	}

	public void playPlusOneAnimation() {
		ensurePlusOneViews();

		plusOneView.startAnimation(plusOneAnimation);
	}

	private void ensurePlusOneViews() {
		// Built once, 4 by 3 dp and indented by the left margin. It is added at index 0, so in
		// this vertical layout it sits above the count, and it starts invisible.
		if (plusOneView == null) {
			plusOneView = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenUtils.dp2px(4f),
				ScreenUtils.dp2px(3f)
			);
			params.leftMargin = PLUS_ONE_LEFT_MARGIN;
			plusOneView.setLayoutParams(params);
			plusOneView.setImageResource(R.drawable.chat_like_plus_one_icon);
			plusOneView.setVisibility(INVISIBLE);
			addView(plusOneView, 0);
		}

		// The animation is loaded once and reused on every play; its listener keeps a reference to
		// this button.
		if (plusOneAnimation == null) {
			plusOneAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.chat_like_plus_one_anim);
			plusOneAnimation.setAnimationListener(new LikeButtonAnimationListener(this));
		}
	}

}
