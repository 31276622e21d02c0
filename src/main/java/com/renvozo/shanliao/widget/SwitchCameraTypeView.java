/*
 * Shows a two-option "video / photo" camera-mode switch and keeps the selected mode in step with
 * swipes, flings, taps and the stored user preference. Gestures on the two labels and flings on
 * the whole view all go to switchCameraType. That method slides the label strip, updates
 * cameraType, saves it for userId, restyles the labels and notifies the listener. Calls are
 * ignored while the view is disabled or while setOnDoing(true) is in effect, and setUserId should
 * be called before any change so the preference is stored under the right user.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.renvozo.shanliao.R;

import com.renvozo.shanliao.app.common.camera.widget.GestureTextView;

import unnamed.PaddingAnimationListener;
import unnamed.UserPreferences;

public class SwitchCameraTypeView extends LinearLayout implements GestureTextView.GestureTextViewListener {

	private LinearLayout switchLayout;
	private GestureTextView videoTypeView;
	private GestureTextView photoTypeView;

	/**
	 * Pixel distance the label strip slides for one mode change; it comes from
	 * R.dimen.camera_type_width in init.
	 */
	private int cameraTypeWidth = 0;
	private int cameraType = CameraType.TYPE_VIDEO.value;
	private boolean enabled = true;
	/**
	 * While true, switchCameraType ignores every request, so the mode cannot change during an
	 * ongoing operation.
	 */
	private boolean onDoing = false;
	private CameraTypeListener cameraTypeListener;

	private GestureDetector gestureDetector;
	private long userId;

	public static enum CameraType{
		TYPE_VIDEO(0),
		TYPE_PHOTO(1);
		
		public int value;
		CameraType(int value) {
			this.value = value;
		}
	}

	public static interface CameraTypeListener{
		public void onCameraTypeChanged(int type);
	}

	public static int getCameraTypeWidth(SwitchCameraTypeView view) {
		return view.cameraTypeWidth;
	}

	public static LinearLayout getSwitchLayout(SwitchCameraTypeView view) {
		return view.switchLayout;
	}

	public SwitchCameraTypeView(Context context) {
		super(context);
		init(context);
	}

	public SwitchCameraTypeView(Context context, AttributeSet att) {
		super(context, att);
		init(context);
	}

	public void setChangeCameraTypeListener(CameraTypeListener cameraTypeListener) {
		this.cameraTypeListener = cameraTypeListener;
	}

	/**
	 * The 40 default on touchSlop is always replaced here, because field initializers run before
	 * the constructor body calls init.
	 */
	public void init(Context context){

		//init touchslop
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		cameraTypeWidth = context.getResources().getDimensionPixelOffset(R.dimen.camera_type_width);

		View parent = LayoutInflater.from(context).inflate(R.layout.switch_camera_type_layout, null);
		switchLayout = (LinearLayout) parent.findViewById(R.id.chat_switch_ll);
		videoTypeView = (GestureTextView) parent.findViewById(R.id.chat_type_video_tv);
		videoTypeView.setGuesterListener(this);
		photoTypeView = (GestureTextView) parent.findViewById(R.id.chat_type_photo_tv);
		photoTypeView.setGuesterListener(this);
		this.addView(parent);
		
		gestureDetector = new GestureDetector(context, new FlingListener());

	}

	/**
	 * Any value other than TYPE_PHOTO is treated as video. Video pads the strip on the right and
	 * photo on the left, both by cameraTypeWidth; with a width of 100, photo gives left padding
	 * 100. No listener is notified, but the value is still saved, so userId should already be set.
	 */
	public void setInitType(int type){
		this.cameraType = type;
		int offset = 0;
		if(this.cameraType != CameraType.TYPE_PHOTO.value){
			offset = -cameraTypeWidth/2;
			updateTypeViews(true, false);
		}else{
			offset = cameraTypeWidth/2;
			updateTypeViews(false, true);
		}
		if(offset > 0){
			switchLayout.setPadding(cameraTypeWidth, 0, 0, 0);
		}else{
			switchLayout.setPadding(0, 0, cameraTypeWidth, 0);
		}
		
		UserPreferences.setCameraType(userId, this.cameraType);  
	}
	
	private void updateTypeViews(boolean isVideo, boolean isPhoto) {
		videoTypeView.setSelected(isVideo);
		videoTypeView.getPaint().setFakeBoldText(isVideo);
		
		photoTypeView.setSelected(isPhoto);
		photoTypeView.getPaint().setFakeBoldText(isPhoto);
	}

	private void startSlideAnimation(final int offsetx, int duration) {
		switchLayout.startAnimation(createSlideAnimation(offsetx, duration, new PaddingAnimationListener(this, offsetx)));
	}

	/**
	 * The listener may be null. With fill disabled, the translation is not kept once the animation
	 * ends.
	 */
	public TranslateAnimation createSlideAnimation(int offsetx, int duration, EmptyAnimationListener listener) {
		TranslateAnimation animation = new TranslateAnimation(0, offsetx, 0, 0);
		animation.setFillEnabled(false);
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		if (listener != null){
			animation.setAnimationListener(listener);
		}
		return animation;
	}

	/**
	 * Only the view's visibility changes, and INVISIBLE keeps its layout space. super.setEnabled
	 * is not called, so the framework's enabled flag is left as it was.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		this.setVisibility(enabled?View.VISIBLE:View.INVISIBLE);
	}
	
	public void setOnDoing(boolean onDoing) {
		this.onDoing = onDoing;
	}

	/**
	 * right means photo, shifting the strip by +cameraTypeWidth, and left means video, shifting it
	 * by -cameraTypeWidth. A request for the mode already selected returns early, so the listener
	 * fires only on a real change.
	 */
	public void switchCameraType(boolean right) {
		if(enabled && !onDoing){
			if(right){
				if(cameraType != CameraType.TYPE_PHOTO.value){
					startSlideAnimation(cameraTypeWidth, 200);
					cameraType = CameraType.TYPE_PHOTO.value;
					UserPreferences.setCameraType(userId, cameraType);  
					updateTypeViews(false, true);
				}else{
					return;
				}
			}else{
				if(cameraType != CameraType.TYPE_VIDEO.value){
					startSlideAnimation(-cameraTypeWidth, 200);
					cameraType = CameraType.TYPE_VIDEO.value;
					UserPreferences.setCameraType(userId, cameraType);  
					updateTypeViews(true, false);
				}else{
					return;
				}
			}
			if(cameraTypeListener != null){
				cameraTypeListener.onCameraTypeChanged(cameraType);
			}
		}
	}

	/**
	 * The event is always consumed so that the detector also gets the moves and the up that follow
	 * ACTION_DOWN; otherwise onFling would never be reported.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if(gestureDetector != null){
			gestureDetector.onTouchEvent(e);
		}
		return true;
	}

	public int getmCameraType() {
		return cameraType;
	}

	@Override
	public void onSwipeRight(GestureTextView view) {
		switchCameraType(true);			
	}

	@Override
	public void onSwipeLeft(GestureTextView view) {
		switchCameraType(false);	
		
	}

	/**
	 * A tap on the photo label acts like a right swipe and a tap on the video label like a left
	 * swipe.
	 */
	@Override
	public void onTap(GestureTextView view) {
		if(enabled){
			switch (view.getId()) {
			case R.id.chat_type_photo_tv:
				switchCameraType(true);
				break;

			case R.id.chat_type_video_tv:
				switchCameraType(false);
				break;
			}
		}
		
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	/**
	 * A do-nothing listener that subclasses extend so they override only the callbacks they need.
	 */
	public static class EmptyAnimationListener implements Animation.AnimationListener {

		public EmptyAnimationListener()
		{
		}

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}
	
	
    private int touchSlop = 40;
    
	/**
	 * Only horizontal distance counts. With touchSlop 24, a fling from x=100 to x=150 gives diffX
	 * 50 and switches to photo, while one ending at x=90 gives -10 and does nothing.
	 */
	class FlingListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onFling(MotionEvent firstMotionEvent,
				MotionEvent secondMotionEvent, float vX, float vY) {
			if (firstMotionEvent != null && secondMotionEvent != null ) {
				final float diffX = secondMotionEvent.getX() - firstMotionEvent
						.getX();
					if (diffX > touchSlop) {
						switchCameraType(true);
					} else if (diffX < - touchSlop) {
						switchCameraType(false);
					}
			}
			return false;
		}
	}
}
