/*
 * Draws a camera focus indicator that jumps to the tap point and fades in and out in step with
 * camera callbacks. initView must be called once the layout has RelativeLayout.LayoutParams from
 * its parent, because it casts and resizes them. onFocusTouch moves the layout with margins and
 * records whether focus worked. The preview and capture callbacks then show the indicator or play
 * its exit animations. A HideFocusRunnable is scheduled on the handler 500 ms later, and
 * onCaptureEnd cancels any pending runnable, resets the views and posts a FocusHideEvent on the
 * default EventBus.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;

import unnamed.CameraCallback;
import unnamed.CameraUtil;
import unnamed.HideFocusRunnable;
import unnamed.MemoryUtils;
import org.greenrobot.eventbus.EventBus;

public class WheeFocusLayout extends RelativeLayout implements CameraCallback {
   private Handler handler = new Handler();
   private View focusView;
   private ImageView outerImage;
   private ImageView innerImage;
   private boolean focused;

   public WheeFocusLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public WheeFocusLayout(Context context) {
      super(context);
   }

   public void initView(Context context){
      focusView = LayoutInflater.from(context).inflate(R.layout.whee_camera_focus, null);
      outerImage = (ImageView)focusView.findViewById(R.id.imgView_outer);
      innerImage = (ImageView)focusView.findViewById(R.id.imgView_inner);
      focusView.setVisibility(GONE);
      // The indicator takes the outer ring drawable's size times MemoryUtils.getScale(), and the
      // layout is made twice that. For example, a scaled 100x100 ring gets a 200x200 layout with
      // the ring centred in it.
      final int w = (int)(getResources().getDrawable(R.drawable.focus_outer).getIntrinsicWidth() * MemoryUtils.getScale());
      final int h = (int)(getResources().getDrawable(R.drawable.focus_outer).getIntrinsicHeight() * MemoryUtils.getScale());
      LayoutParams params = new LayoutParams(w , h);
      params.addRule(CENTER_IN_PARENT);
      this.addView(focusView, params);
      ViewGroup.LayoutParams viewParams = getLayoutParams();
      RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)viewParams;
      param.width = w * 2;
      param.height = h * 2;
      this.setLayoutParams(param);
   }

   @Override
   public void onPreviewStart(){
      if(!focused){
         focusView.setVisibility(GONE);
      }else{
         // Removing every pending callback stops an earlier delayed hide from hiding the indicator
         // that is about to be shown.
         handler.removeCallbacksAndMessages(null);
         showFocus();
      }
   }

   @Override
   public void onPreviewStop(){
      if(focused){
         hideAfterDelay();
      }
   }

   @Override
   public void onCaptureStart(){
      hideAfterDelay();
   }

   @Override
   public void onCaptureEnd() {
      handler.removeCallbacksAndMessages(null);
      resetFocus();
      EventBus.getDefault().post(new FocusHideEvent());
   }

   public void showFocus(){
      focusView.setVisibility(VISIBLE);
      outerImage.clearAnimation();
      innerImage.clearAnimation();
      Animation innerVisibleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.focus_inner_visible);
      Animation outerVisibleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.focus_outer_visible);
      innerImage.startAnimation(innerVisibleAnim);
      outerImage.startAnimation(outerVisibleAnim);
   }

   public void playFocusGone(){
      Animation outerGoneAnim = AnimationUtils.loadAnimation(getContext(), R.anim.focus_outer_gone);
      Animation innerGoneAnim = AnimationUtils.loadAnimation(getContext(), R.anim.focus_inner_gone);
      outerImage.startAnimation(outerGoneAnim);
      innerImage.startAnimation(innerGoneAnim);
   }

   /**
    * The null checks let this run before initView has built the views.
    */
   public void resetFocus(){
      if(outerImage != null)
         outerImage.clearAnimation();

      if(innerImage != null)
         innerImage.clearAnimation();

      if(focusView!=null)
         focusView.setVisibility(GONE);
   }

   /**
    * The exit animations start at once, and the HideFocusRunnable for this layout is posted 500 ms
    * later on the same handler.
    */
   private void hideAfterDelay(){
      final int delay = 500;
      playFocusGone();
      handler.postDelayed(new HideFocusRunnable(this), delay);
   }

   @Override
   public void onFocusTouch(float touchX, float touchY, int previewWidth, int previewHeight, boolean focusSucceed) {
      focused = focusSucceed;
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
      // The left and top margins put the layout's centre on the touch point, passed through
      // CameraUtil.clampValue with a lower bound of minus half the size and an upper bound of the
      // preview size. Right and bottom margins go negative only when the layout would pass the
      // preview edge. With a width of 200, touchX 1000 and previewWidth 1080, 100 + 1000 > 1080
      // gives a right margin of -20.
      params.setMargins(CameraUtil.clampValue((int) (touchX - getWidth() / 2), -getWidth() / 2, previewWidth),
            CameraUtil.clampValue((int) (touchY - getHeight() / 2), -getHeight() / 2, previewHeight),
            getWidth() / 2 + touchX > previewWidth ? (int) (previewWidth - (getWidth() / 2 + touchX)) : 0,
            getHeight() / 2 + touchY > previewHeight ? (int) (previewHeight - (getHeight() / 2 + touchY)) : 0);
      RelativeLayout.LayoutParams rules
            = (RelativeLayout.LayoutParams) this.getLayoutParams();
      // Clearing the centring rule lets the margins set the position; requestLayout applies the
      // change.
      rules.getRules()[CENTER_IN_PARENT] = 0;
      this.requestLayout();
   }

   @Override
   public void onRelease() {
      RelativeLayout.LayoutParams rules
            = (RelativeLayout.LayoutParams) this.getLayoutParams();
      // Puts the layout back in the centre of its parent and clears the offsets set by
      // onFocusTouch.
      rules.getRules()[CENTER_IN_PARENT] = TRUE;
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
      params.setMargins(0,0,0,0);
   }

   /**
    * Carries no data; it is posted as an event type by onCaptureEnd.
    */
   public class FocusHideEvent{

   }

}
