/*
 * Selector between video and photo camera modes, built from an inflated layout that holds two
 * GestureTextViews inside a sliding LinearLayout. Flings on this view (through FlingListener), and
 * swipes or taps on either label, all end in switchCameraType. That method ignores a request when
 * the view is disabled, busy, or already in the target mode. A switch slides the inner layout by
 * cameraTypeWidth, fixes its final place with padding, stores the mode in UserPreferences keyed by
 * userId, selects and bolds the active label, and tells the change listener. userId starts at 0,
 * so setUserId has to come before setInitType or any switch for the mode to be saved under the
 * right user.
 */
package com.renvozo.shanliao.app.common.camera.widget;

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

import unnamed.UserPreferences;

public class SwitchCameraTypeView extends LinearLayout implements
        GestureTextView.GestureTextViewListener {

    private GestureTextView videoTextView;
    private GestureTextView photoTextView;

    private LinearLayout switchLayout;
    private int cameraTypeWidth = 0;
    /**
     * Holds a CameraType code and starts in video mode.
     */
    private int cameraType = CameraType.TYPE_VIDEO.code;
    private OnCameraTypeChangeListener changeListener;

    private long userId;
    /**
     * A separate flag from View's own enabled state; only setEnabled and the switch guards use it.
     */
    private boolean enabled = true;
    /**
     * Set from outside through setOnDoing. While true, every switch request is dropped.
     */
    private boolean doing = false;

    private int touchSlop = 40; // 滑动切换的最小距离，初始化时替换为系统 touch slop

    private GestureDetector gestureDetector;

    public enum CameraType {
        /**
         * These codes are what gets stored in UserPreferences and passed to the change listener.
         */
        TYPE_VIDEO(0), TYPE_PHOTO(1);
        public int code;
        CameraType(int code) {
            this.code = code;
        }
    }

    class FlingListener extends GestureDetector.SimpleOnGestureListener {
        private FlingListener() {}

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // Guards against null events before their x positions are read.
            if (start != null && end != null) {
                // A rightward fling longer than touchSlop selects photo; a leftward one selects
                // video.
                if (end.getX() - start.getX() > touchSlop) {
                    switchCameraType(true);
                } else if (start.getX() - end.getX() > touchSlop) {
                    switchCameraType(false);
                }
            }
            return false;
        }
    }

    public SwitchCameraTypeView(Context context) {
        super(context);
        init(context);
    }

    public SwitchCameraTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setChangeCameraTypeListener(OnCameraTypeChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Runs from both constructors. It adds the inflated layout as a child and creates the detector
     * used by onTouchEvent.
     */
    public void init(Context context) {
        ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
        touchSlop = viewConfig.getScaledTouchSlop();

        cameraTypeWidth = context.getResources().getDimensionPixelOffset(R.dimen.camera_type_width);
        View cameraTypeView = LayoutInflater.from(context).inflate(R.layout.switch_camera_type_layout, null);
        switchLayout = (LinearLayout) cameraTypeView.findViewById(R.id.chat_switch_ll);
        videoTextView = (GestureTextView) cameraTypeView.findViewById(R.id.chat_type_video_tv);
        videoTextView.setGuesterListener(this);
        photoTextView = (GestureTextView) cameraTypeView.findViewById(R.id.chat_type_photo_tv);
        photoTextView.setGuesterListener(this);
        addView(cameraTypeView);
        gestureDetector = new GestureDetector(context, new FlingListener());
    }


    /**
     * Sets the mode without animating and also stores it. Any code other than TYPE_PHOTO shows the
     * video state, but the raw value is still stored.
     */
    public void setInitType(int cameraType) {


        this.cameraType = cameraType;
        int startMargin;
        if (this.cameraType != CameraType.TYPE_PHOTO.code) {
            // Only the sign of startMargin is used below. For example, with a width of 120, photo
            // gives +60 and so a left padding of 120, while video gives -60 and so a right padding
            // of 120.
            startMargin = -cameraTypeWidth/2;
            updateTextState(true,false);
        } else {
            startMargin = cameraTypeWidth/2;
            updateTextState(false,true);
        }

        if (startMargin > 0) {
            switchLayout.setPadding(cameraTypeWidth, 0, 0, 0);
        } else {
            switchLayout.setPadding(0, 0, cameraTypeWidth, 0);
        }
        UserPreferences.setCameraType(userId, this.cameraType);
    }

    private void updateTextState(boolean videoState, boolean photoState) {
        videoTextView.setSelected(videoState);
        videoTextView.getPaint().setFakeBoldText(videoState);

        photoTextView.setSelected(photoState);
        photoTextView.getPaint().setFakeBoldText(photoState);
    }

    /**
     * The animation runs from the current position, and its end listener swaps in the padding that
     * matches the new position. Going from a right padding W to a left padding W shifts the
     * children right by W, which equals the +W translation, so the view does not jump when the
     * animation is cleared.
     */
    private void startSlideAnimation(final int margin, final int duration) {
        switchLayout.startAnimation(createSlideAnimation(margin, duration,
                new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        if (margin > 0) {
                            switchLayout.setPadding(cameraTypeWidth, 0, 0, 0);
                        } else {
                            switchLayout.setPadding(0, 0, cameraTypeWidth, 0);
                        }
                        switchLayout.clearAnimation();
                    }
                }));
    }

    /**
     * 创建平移切换动画
     *
     * @param toXDelta 到x轴目标点
     * @return 动画
     */
    public TranslateAnimation createSlideAnimation(int toXDelta, int duration, SimpleAnimationListener l) {
        // The float constructor uses absolute pixel deltas, so the slide moves from 0 to toXDelta
        // pixels horizontally.
        TranslateAnimation ta = new TranslateAnimation(0.0f, toXDelta, 0.0f, 0.0f);
        // With fill disabled, the translation is not kept after the end; the padding set in the
        // end listener gives the final position.
        ta.setFillEnabled(false);
        ta.setDuration(duration);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        if (l != null) {
            ta.setAnimationListener(l);
        }
        return ta;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // INVISIBLE keeps the view's layout space while it is hidden. Does not call super, so
        // View's own enabled state is left unchanged.
        setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void setOnDoing(boolean doing) {
        this.doing = doing;
    }

    /**
     * 切换相机类型
     *
     * @param isToPhoto true 切到拍照，false 切到视频
     */
    public void switchCameraType(boolean isToPhoto) {
        if (!enabled || doing) {
            return;
        }

        if (isToPhoto) {
            if (cameraType == CameraType.TYPE_PHOTO.code) {
                return;
            }
            // cameraType changes at once rather than when the slide ends, so a repeated request
            // for the same mode during the 200 ms slide returns early.
            startSlideAnimation(cameraTypeWidth, 200);
            cameraType = CameraType.TYPE_PHOTO.code;
            UserPreferences.setCameraType(userId, cameraType);
            updateTextState(false,true);
        } else {
            if (cameraType == CameraType.TYPE_VIDEO.code) {
                return;
            }
            startSlideAnimation(-cameraTypeWidth, 200);
            cameraType = CameraType.TYPE_VIDEO.code;
            UserPreferences.setCameraType(userId, cameraType);
            updateTextState(true,false);
        }

        // The listener receives the new code after it has been stored and the labels have been
        // updated.
        if (changeListener != null) {
            changeListener.onCameraTypeChanged(cameraType);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true claims the whole gesture, so the detector sees every event up to the
        // final up event it needs to detect a fling.
        return true;
    }

    public interface OnCameraTypeChangeListener {
        void onCameraTypeChanged(int cameraType);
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

    @Override
    public void onTap(GestureTextView view) {
        // Only enabled is checked here; the doing flag is checked inside switchCameraType.
        if (!enabled) {
            return;
        }

        // A tap on the photo label selects photo, a tap on the video label selects video, and any
        // other id is ignored.
        switch (view.getId()){
            case R.id.chat_type_photo_tv:
                switchCameraType(true);
                break;

            case R.id.chat_type_video_tv:
                switchCameraType(false);
                break;
        }
    }

    /**
     * No-op adapter, so callers override only the animation callbacks they need.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

    }

    public void setUserId(long mUserId) {
        userId = mUserId;
    }
}
