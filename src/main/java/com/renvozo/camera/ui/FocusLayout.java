/*
 * Focus indicator: a RelativeLayout holding one child whose background shows one of three images,
 * for focus started, succeeded and failed. setFocusDrawable needs the three resource ids and needs
 * this layout to already have RelativeLayout params, because building the child resizes this
 * layout through them. setPosition moves the whole layout around a touch point with margins.
 * showStart animates the child in, and showSuccess or showFail swaps the image and posts a
 * FocusHider for 300 ms later. A new showStart cancels any hider still pending.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import unnamed.FocusHider;
import unnamed.FocusIndicator;
import unnamed.FocusUtils;
import unnamed.Logger;
import unnamed.MemoryUtils;

public class FocusLayout extends RelativeLayout implements FocusIndicator {

    /**
     * Bound to the looper of the thread that constructs the view; it holds the delayed hider
     * posts.
     */
    private Handler handler = new Handler();

    /**
     * Updated on every setPosition; when false, showStart hides the child instead of animating it.
     */
    private boolean animateFocus;
    private View focusView;
    /**
     * Exactly three ids once set: index 0 for start, 1 for success, 2 for fail.
     */
    private int[] focusDrawables;

    public static View getFocusView(FocusLayout layout) {
        return layout.focusView;
    }

    public FocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusLayout(Context context) {
        super(context);
    }

    private void setupFocusView() {
        // A zero first id leaves focusView null, so later image changes do nothing.
        if (focusDrawables == null || focusDrawables[0] == 0) {
            return;
        }
        focusView = new View(getContext());
        // The child is sized to the first image's intrinsic size times the density scale. This
        // layout becomes twice that in each dimension, which leaves room for the show animation
        // that starts at double size around the center.
        int width = (int) (getResources().getDrawable(focusDrawables[0]).getIntrinsicWidth() * MemoryUtils.getDensityScale(getContext()));
        int height = (int) (getResources().getDrawable(focusDrawables[0]).getIntrinsicHeight() * MemoryUtils.getDensityScale(getContext()));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(focusView, p);
        // Requires RelativeLayout params already set on this layout, as they are when
        // PreviewFrameLayout adds it.
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        parentParams.width = width * 2;
        parentParams.height = height * 2;
        this.setLayoutParams(parentParams);

    }

    public void setFocusDrawable(int[] drawable) {
        // null is ignored, and any length other than 3 throws at once; the child is built only on
        // the first valid call.
        if (drawable != null && drawable.length != 3) {
            throw new ExceptionInInitializerError("init focus drawable error!!");
        }
        if (drawable != null) {
            focusDrawables = drawable;
            if (focusView == null) {
                setupFocusView();
            }
        }
    }

    private void setDrawable(int resid) {
        if (focusView != null) {
            focusView.setBackgroundResource(resid);
        }
    }

    @Override
    public void showStart() {
        if (focusDrawables == null) {
            return;
        }
        setDrawable(focusDrawables[0]);
        startShowAnimation();
        Logger.info("Camera_FocusLayout", "---------- showStart");
    }

    @Override
    public void showSuccess() {
        if (focusDrawables == null) {
            return;
        }
        setDrawable(focusDrawables[1]);
        scheduleClear();
        Logger.info("Camera_FocusLayout", "---------- showSuccess");
    }

    @Override
    public void showFail() {
        if (focusDrawables == null) {
            return;
        }
        setDrawable(focusDrawables[2]);
        scheduleClear();
        Logger.info("Camera_FocusLayout", "---------- showFail");
    }

    @Override
    public void clear() {
        if (focusView != null) {
            focusView.setBackgroundDrawable(null);
            Logger.info("Camera_FocusLayout", "---------- clear");
        }

    }

    @Override
    public void setPosition(float x, float y, int previewWidth, int previewHeight, boolean animateFocus) {
        this.animateFocus = animateFocus;
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // 聚焦框超出边界时需要调整其位置
        int left = FocusUtils.clamp((int) (x - getWidth() / 2), -getWidth() / 2, previewWidth);
        int top = FocusUtils.clamp((int) (y - getHeight() / 2), -getHeight() / 2, previewHeight);
        // getWidth()/2 is integer half of this layout's width. The right and bottom margins go
        // negative by how far the box would overrun the preview, for example width 200, x 950,
        // previewWidth 1000: 100 + 950 = 1050 > 1000, so right = -50; otherwise they are 0.
        int right = getWidth() / 2 + x > previewWidth ? (int) (previewWidth - (getWidth() / 2 + x)) : 0;
        int bottom = getHeight() / 2 + y > previewHeight ? (int) (previewHeight - (getHeight() / 2 + y)) : 0;
        p.setMargins(left, top, right, bottom);
        // Dropping the centering rule lets the margins place the layout from the parent's
        // top-left.
        p.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;
        requestLayout();
    }

    @Override
    public void hide() {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Restores centering and zero margins; no layout pass is requested here.
        p.getRules()[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;
        p.setMargins(0, 0, 0, 0);
    }

    private void startShowAnimation() {

        if (!animateFocus && focusView != null) {
            focusView.setVisibility(View.GONE);
            return;
        }

        // Removes a FocusHider still pending from an earlier success or fail, so it cannot clear
        // the new start image.
        handler.removeCallbacksAndMessages(null);

        if (focusView != null) {
            focusView.clearAnimation();
            focusView.setVisibility(View.VISIBLE);
            focusView.startAnimation(createShowAnimation());
        }
    }

    private void scheduleClear() {
        handler.postDelayed(new FocusHider(this),
                300);
    }

    private Animation createShowAnimation() { // 动画效果
        // false means each child animation keeps its own interpolator. Scale shrinks from 2x to 1x
        // about the center over 500 ms while alpha rises from 0.3 to 1 over 300 ms; with fill
        // disabled, the view ends at its normal size and opacity.
        AnimationSet as = new AnimationSet(false);
        Animation scale = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        scale.setFillAfter(false);
        scale.setFillEnabled(false);
        as.addAnimation(scale);

        Animation alpha = new AlphaAnimation(0.3f, 1f);
        alpha.setDuration(300);
        alpha.setFillAfter(false);
        alpha.setFillEnabled(false);
        as.addAnimation(alpha);

        return as;
    }

}
