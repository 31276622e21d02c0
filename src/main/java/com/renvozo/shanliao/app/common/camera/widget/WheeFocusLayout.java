/*
 * Camera focus indicator drawn as inner and outer rings, inside a layout that sizes itself to
 * twice the ring size and is moved over the focus point. initView has to run once the view has
 * layout params and before showStart, showSuccess or showFail, since those use the inflated views.
 * setPosition places the indicator and records whether focus is fixed. showStart plays the appear
 * animations only for fixed focus. Success (for fixed focus only) and failure play the hide
 * animations, then after 500 ms reset the view and post a FocusEvent on EventBus; clear does the
 * same reset at once. One Handler holds these delayed resets so that showStart and clear can
 * cancel them.
 */
package com.renvozo.shanliao.app.common.camera.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

import org.greenrobot.eventbus.EventBus;
import unnamed.FocusIndicator;
import unnamed.FocusUtils;
import unnamed.ScreenUtils;

public class WheeFocusLayout extends RelativeLayout implements FocusIndicator {

    private View focusView;

    private ImageView outerImage;
    private ImageView innerImage;
    private boolean focusFixed;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    private Handler handler = new Handler();


    public WheeFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheeFocusLayout(Context context) {
        super(context);
    }

    public void initView(Context context) {
        focusView = LayoutInflater.from(context).inflate(R.layout.whee_camera_focus, null);
        outerImage = (ImageView) focusView.findViewById(R.id.imgView_outer);
        innerImage = (ImageView) focusView.findViewById(R.id.imgView_inner);
        //set it in hide state
        focusView.setVisibility(GONE);
        // Ring size is the outer drawable's intrinsic size multiplied by ScreenUtils.getScale().
        int w = (int) (getResources().getDrawable(R.drawable.focus_outer).getIntrinsicWidth() * ScreenUtils.getScale());
        int h = (int) (getResources().getDrawable(R.drawable.focus_outer).getIntrinsicHeight() * ScreenUtils.getScale());
        LayoutParams lp = new LayoutParams(w, h);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(focusView, lp);

        // resize self to twice the focus image size
        lp = (LayoutParams) getLayoutParams();
        lp.width = 2 * w;
        lp.height = 2 * h;
        setLayoutParams(lp);
    }


    @Override
    public void showStart() {
        if (!focusFixed) {
            focusView.setVisibility(GONE);
        } else {
            // Cancels any pending delayed reset so that it cannot hide the indicator that is about
            // to be shown.
            handler.removeCallbacksAndMessages(null);
            showFocusAnimation();
        }
    }

    @Override
    public void showSuccess() {
        // Failure hides the indicator in both modes, but success hides it only when focus is
        // fixed.
        if(focusFixed){
            hideWithDelay();
        }
    }

    @Override
    public void showFail() {
        hideWithDelay();
    }

    @Override
    public void clear() {
        handler.removeCallbacksAndMessages(null);
        resetFocus();
        notifyFocusChange();
    }


    public void showFocusAnimation() {

        focusView.setVisibility(VISIBLE);
        outerImage.clearAnimation();
        innerImage.clearAnimation();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.focus_inner_visible);
        innerImage.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.focus_outer_visible);
        outerImage.startAnimation(animation);
    }

    public void startHideAnimation() {

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.focus_outer_gone);
        outerImage.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.focus_inner_gone);
        innerImage.startAnimation(animation);

    }

    public void resetFocus() {
        // Null checks let resetFocus, and so clear, run before initView has created these views.
        if (outerImage != null) {
            outerImage.clearAnimation();
        }
        if (innerImage != null) {
            innerImage.clearAnimation();
        }
        if (focusView != null) {
            focusView.setVisibility(GONE);
        }
    }

    private void hideWithDelay() {
        startHideAnimation();
        // The reset waits 500 ms so that the hide animations can play before the view is set to
        // GONE.
        final int delay = 500;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetFocus();
                notifyFocusChange();
            }
        }, delay);
    }

    @Override
    public void setPosition(float x, float y, int screenW, int screenH, boolean fixed) {
        focusFixed = fixed;
        LayoutParams lp = (LayoutParams) getLayoutParams();
        // The point is shifted by half the view's size so that the view is centred on it, and
        // FocusUtils.clamp gets -width/2 and screenW as bounds. For example, with a width of 200
        // and x = 50, the value passed is -50.
        int startX = FocusUtils.clamp((int) (x - getWidth() / 2),
                -getWidth() / 2, screenW);
        int startY = FocusUtils.clamp((int) (y - getHeight() / 2),
                -getHeight() / 2, screenH);

        int slideW = 0;
        int slideH = 0;

        // When the view would pass the right edge, a negative right margin is used. For example,
        // with screenW = 1080, a width of 200 and x = 1000, the sum 100 + 1000 = 1100 exceeds
        // 1080, giving slideW = -20.
        if (getWidth() / 2 + x > screenW) {
            slideW = (int) (screenW - (getWidth() / 2 + x));
        }
        if (getHeight() / 2 + y > screenH) {
            slideH = (int) (screenH - (getHeight() / 2 + y));
        }
        lp.setMargins(startX, startY, slideW, slideH);
        // Index 13 is RelativeLayout.CENTER_IN_PARENT. Clearing it lets the margins set the
        // position instead of centring.
        lp.getRules()[13] = 0;
        requestLayout();
    }

    @Override
    public void hide() {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        // Sets CENTER_IN_PARENT back to true (-1) and zeroes the margins, undoing what setPosition
        // did.
        lp.getRules()[13] = -1;
        lp.setMargins(0, 0, 0, 0);
    }

    private void notifyFocusChange() {
        // Each call posts a new FocusEvent that carries no data, after the indicator has been
        // reset.
        EventBus.getDefault().post(new FocusEvent());
    }

    public class FocusEvent {

    }
}
