/*
 * Binds a moment's text into a RelativeLayout as either an animated effect view or an
 * emoji-capable text view, keeping whichever one it manages at child index 0. bindEffectText
 * reuses the passed effect view when its effect id matches. Otherwise it replaces that view with a
 * new one from EffectViewFactory, placed with the stored margins. Compact or emoji text instead
 * removes any effect view and shows a centered, truncated EmojiconTextView, placed with the stored
 * padding values as margins. applyBackground then puts a rounded GradientDrawable on the chosen
 * view, or a flat color on the root layout. Pass the returned effect view back on the next call so
 * it can be reused.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.BlankView;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class EffectPadding extends ViewDelegate {
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;

	/**
	 * The margin values position full-size effect views; the padding values are used as margins of
	 * the centered text view.
	 */
	public EffectPadding(int marginLeft, int marginTop, int marginRight,
			int marginBottom,

			int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.marginRight = marginRight;
		this.marginBottom = marginBottom;

		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = paddingBottom;
	}

	public EffectView bindEffectText(Context context,
			RelativeLayout mRootView, EffectView mEffectView,
			String image_text, Effect image_effect, int baseFontSize,
			int fontSize, int textViewBackground, boolean compactText,
			 boolean emojiText) {
		// Uses draw false and corner 0, so applyBackground always paints a flat color on the root
		// layout.
		return bindEffectText(context, mRootView, mEffectView, image_text,
				image_effect, baseFontSize, fontSize, textViewBackground,
				compactText, emojiText, false, 0);
	}

	public EffectView bindEffectText(Context context,
			RelativeLayout mRootView, EffectView mEffectView,
			String image_text, Effect image_effect, int baseFontSize,
			int fontSize, int textViewBackground, boolean compactText,
			 boolean emojiText,
			boolean draw, int corner) {
		// Either flag selects the text-view path, and then null is returned.
		boolean emojiconText = compactText || emojiText;
		EffectView target = null;
		if (!emojiconText) {
			// Removes a leftover EmojiconTextView at index 0; an empty layout or a BlankView is
			// left in place.
			removeTextView(mRootView);
			int image_effect_id = image_effect.getId();
			if (mEffectView != null) {
				int outEffectId = mEffectView.getEffectId();
				// With the same effect id the existing view is updated with the new text and size
				// and restarted rather than rebuilt.
				if (outEffectId == image_effect_id) {
					target = mEffectView;
					target.setEffectText(image_text);
					target.setTextBaseSize(baseFontSize);
					target.start();
				} else {
					// The old view is stopped before removal and released after it.
					mEffectView.stop();
					mRootView.removeView((View) mEffectView);
					mEffectView.release();
					target = EffectViewFactory.createEffectView(
							context, image_text, baseFontSize,
							image_effect);
					RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					vlp.setMargins(marginLeft, marginTop, marginRight,
							marginBottom);
					// Inserted at index 0, which is where removeTextView and removeEffectView look
					// later.
					mRootView.addView((View) target, 0, vlp);
					target.start();
				}
			} else {
				target = EffectViewFactory.createEffectView(context,
						image_text, baseFontSize, image_effect);
				RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				vlp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
				mRootView.addView((View) target, 0, vlp);
				target.start();
			}
			// For effect id 1000 the background color is always the normal-text background, and a
			// BlankView takes textViewBackground as its text color. For any other id,
			// textViewBackground is used as the background.
			if (image_effect_id == 1000) {
				if (draw) {
					applyBackground(
							mRootView,
							(View) target,
							draw,
							context.getResources()
									.getColor(
											R.color.mycircles_moments_normal_text_bg_color),
							corner);
				} else {
					applyBackground(
							mRootView,
							(View) target,
							draw,
							context.getResources()
									.getColor(
											R.color.mycircles_moments_normal_text_bg_color),
							corner);
				}
				if (target instanceof BlankView) {
					BlankView tv = (BlankView) target;
					tv.setTextColor(textViewBackground);
					tv.setTextBaseSize(baseFontSize);
				}
			} else {
				applyBackground(mRootView, (View) target, draw, textViewBackground,
						corner);
			}
		} else {
			removeEffectView(mRootView);
			EmojiconTextView mTextView = null;
			View childAt = mRootView.getChildAt(0);
			// An EmojiconTextView already at index 0 is reused, and only its size and text change.
			if (childAt != null && childAt instanceof EmojiconTextView) {
				mTextView = (EmojiconTextView) childAt;
				mTextView.setTextSize(fontSize);
				mTextView.setText(truncateText(image_text));
			} else {
				mTextView = createTextView(context);
				mTextView.setTextSize(fontSize);
				mTextView.setText(truncateText(image_text));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						-2, -2);
				lp.setMargins(paddingLeft, paddingTop, paddingRight,
						paddingBottom);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				mRootView.addView(mTextView, 0, lp);

			}
			// In the text path the white background goes on the root layout itself.
			applyBackground(
					mRootView,
					mRootView,
					draw,
					context.getResources().getColor(R.color.white),
					corner);
		}
		return target;
	}

	private void applyBackground(RelativeLayout target,
			View childAtTarget, boolean draw, int backgroundColor,
			int corner) {
		// With draw true the rounded drawable goes on the child, and a null child gets nothing.
		// With draw false the flat color goes on the root, and corner is ignored.
		if (draw) {
			GradientDrawable mBackgroundDrawable = new GradientDrawable();
			mBackgroundDrawable.setColor(backgroundColor);
			mBackgroundDrawable.setCornerRadius(corner);
			if (childAtTarget != null) {
				// setBackground exists from API 16; older releases use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					childAtTarget.setBackground(mBackgroundDrawable);
				} else {
					childAtTarget.setBackgroundDrawable(mBackgroundDrawable);
				}
			}

		} else {
			target.setBackgroundColor(backgroundColor);
		}
	}

	/**
	 * The limit is 50 characters on small screens and 60 otherwise. For example, a 70-character
	 * text on a small screen becomes its first 50 characters plus "...", 53 in all. A null text
	 * throws.
	 */
	private String truncateText(String text) {
		int chatContentMaxLength;
		if (ScreenUtils.isSmallScreen(AppForegroundTracker.getApplication())) {
			chatContentMaxLength = 50;
		} else {
			chatContentMaxLength = 60;
		}

		if (text.length() > chatContentMaxLength) {
			text = text.substring(0, chatContentMaxLength) + "...";
		}
		return text;
	}

	private EmojiconTextView createTextView(Context context) {
		EmojiconTextView mTextView = new EmojiconTextView(context);
		mTextView.setGravity(Gravity.CENTER);
		// Caps the width at 60 ems, ellipsizes at the end and adds 2 dp of extra line spacing.
		mTextView.setMaxEms(60);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setLineSpacing(ScreenUtils.dpToPx(2.0f), 1.0f);
		mTextView.setTextColor(context.getResources().getColor(
				R.color.mycircles_moments_normal_text_color));
		return mTextView;
	}

	/**
	 * Acts only when the child at index 0 is an EffectView, stopping it, removing it, then
	 * releasing it.
	 */
	private void removeEffectView(RelativeLayout mRootView) {
		View childAt = mRootView.getChildAt(0);
		if (childAt != null && childAt instanceof EffectView) {
			EffectView v = (EffectView) childAt;
			v.stop();
			mRootView.removeView(childAt);
			v.release();
		}
	}

	private void removeTextView(RelativeLayout mRootView) {
		View childAt = mRootView.getChildAt(0);
		// A null child or a BlankView is left untouched, as are views of any other type; only an
		// EmojiconTextView is removed.
		if (childAt == null || childAt instanceof BlankView) {

		} else if (childAt instanceof EmojiconTextView) {
			mRootView.removeView(childAt);
		}
	}

}
