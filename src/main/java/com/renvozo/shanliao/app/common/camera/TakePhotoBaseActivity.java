/*
 * Hosts a full-screen camera screen: it attaches a photo or video fragment based on the saved
 * camera type, wires up the buttons and gestures, and sends captured or album-picked images on to
 * a preview or crop screen. onCreate reads the launch flag and crop rect from the intent and
 * records path settings through handleIntentExtras. It then attaches the fragment, finds views,
 * binds listeners, binds the global service and registers with EventBus; onDestroy undoes the last
 * two. onCreate stores the same fragment both as cameraController, for hardware calls, and as
 * cameraFragment, for state queries. UI state is rebuilt from UserPreferences, keyed by userId, in
 * onResume and when bus events arrive, and outside listener and task classes reach private state
 * through the static accessors at the end.
 */
package com.renvozo.shanliao.app.common.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.core.NativeLibrary;
import com.renvozo.core.imageloader.MteImageLoader;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.common.CropImageActivity;
import com.renvozo.shanliao.app.preview.activity.PreviewImageActivity;
import com.renvozo.shanliao.widget.SwitchCameraTypeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.UIUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CameraController;
import unnamed.FileUtils;
import unnamed.ScreenUtils;
import unnamed.StorageUtils;
import unnamed.MemoryUtils;
import unnamed.CameraGlView;
import unnamed.ChatPathManager;
import unnamed.BaseIndexedItemImpl;
import unnamed.CameraModeHost;
import unnamed.CameraPhotoFragment;
import unnamed.CameraVideoFragment;
import unnamed.RecordStateEvent;
import unnamed.CameraServiceConnection;
import unnamed.CameraTypeChangeListener;
import unnamed.HideViewOnTouchListener;
import unnamed.RestartPreviewTask;
import unnamed.PhotoCaptureCallback;
import unnamed.FlashToggleClickListener;
import unnamed.FlashModeClickListener;
import unnamed.SwitchCameraClickListener;
import unnamed.RecordLongClickListener;
import unnamed.RecordTouchListener;
import unnamed.CloseClickListener;
import unnamed.OpenAlbumClickListener;
import unnamed.ZoomTouchListener;
import unnamed.AppSettings;
import unnamed.UserPreferences;
import unnamed.UserManager;
import unnamed.CommonUtils;
import unnamed.ToastUtils;
import unnamed.MomentListItem;
import unnamed.TextureThemeDbManager;
import unnamed.GlobalServiceBinder;
import unnamed.IComponentCallback;
import unnamed.IGlobalService;
import unnamed.WeakOwnerCallback;
import unnamed.FilePathHelper;
import unnamed.StatisticsReporter;
import unnamed.DebugHelper;
import unnamed.Logger3;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TakePhotoBaseActivity extends BaseAppCompatActivity {
    /**
     * Static so that the static nested callback can log with it; outside helpers read it through
     * getLogTag.
     */
    private static final String logTag = TakePhotoBaseActivity.class.getName();

    private String avatarDir;
    private String avatarName;
    /**
     * Pinch zoom as a percentage from 0 to 100. It accumulates across ACTION_MOVE events and
     * resetCameraUi sets it back to 0; it is mapped onto the controller's own range only when
     * applied.
     */
    private int zoomLevel;
    /**
     * Finger spacing in pixels at the last pointer-down or move, used as the baseline for the next
     * zoom delta.
     */
    private float lastPinchDistance;
    /**
     * Static so RemoteActivityCallback can set it before finishing the screen. While it is true,
     * onWindowFocusChanged leaves the fragment alone; onCreate clears it for each new instance.
     */
    public static boolean skipFocusChange = false;
    /**
     * Launch mode from the extra flag_code_take_photo, or -1 when the extra is absent. It chooses
     * the path handling, album button visibility and whether the type switch is locked, and it is
     * forwarded to the preview screen.
     */
    private int takePhotoFlag = -1;
    /**
     * Optional crop region from the intent, null when the extra is missing; helpers read it
     * through getCropRect.
     */
    private RectF cropRect = null;
    /**
     * Counts ACTION_POINTER_DOWN events. Any non-zero value makes onFling ignore the swipe, so a
     * pinch is never read as a mode switch; it is reset only from outside through setPointerCount.
     */
    private int pointerCount = 0;
    /**
     * Key for every UserPreferences lookup and for the theme database in this screen.
     */
    private long userId;
    /**
     * Set only for launch flag 1, and forwarded to the preview screen when it is non-empty.
     */
    private String chatRootPath;
    private ImageView flashButton;
    private ImageView switchCameraButton;
    private ImageView shutterButton;
    private ImageView closeButton;
    private ImageView modeIcon;
    private ImageView albumButton;
    private SwitchCameraTypeView cameraTypeSwitch;
    private GestureDetector gestureDetector;
    private RelativeLayout gestureLayout;
    private CameraController cameraController;
    private CameraModeHost cameraFragment;
    private RelativeLayout loadingLayout;
    private Context context;
    /**
     * Created with the activity, so it posts to the main thread; resetCameraUi uses it to delay
     * restartPreviewTask.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout guideLayout;
    private ImageView guideImage2;
    /**
     * Null until the service connection stores it through setRemoteService, which is why
     * unbindRemoteService checks it.
     */
    private IGlobalService mService;
    private ServiceConnection mConnection;
    /**
     * Callback object for the global service; unbindRemoteService removes it from mService before
     * unbinding.
     */
    private IComponentCallback remoteCallback = new RemoteActivityCallback(this);
    private Runnable restartPreviewTask = new RestartPreviewTask(this);

    /**
     * Static setter so code without an instance, such as RemoteActivityCallback.isCompleted, can
     * suppress the focus-change handling.
     */
    public static void setSkipFocusChange(boolean skipFocusChange) {
        TakePhotoBaseActivity.skipFocusChange = skipFocusChange;
    }

    /**
     * Overrides the base-class message hook with no action, so messages delivered here are
     * dropped.
     */
    @Override
    public void onMessage(Message message) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Window features must be requested before setContentView adds content, so these two calls
        // come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_picture);

        Intent intent = getIntent();
        int takePhoto = intent.getIntExtra("flag_code_take_photo", -1);
        cropRect = intent.getParcelableExtra("take_photo_crop_rect");
        takePhotoFlag = takePhoto;
        // Reset because the static flag can still be true from an earlier instance that finished
        // through the remote callback.
        skipFocusChange = false;
        handleIntentExtras(intent, takePhoto);

        cameraTypeSwitch = (SwitchCameraTypeView) findViewById(R.id.camera_switch_camera_type);
        gestureLayout = ((RelativeLayout) findViewById(R.id.camera_gesture_rl));

        // An id of -1 means the caller gave none, so the logged-in user's id is used instead.
        long userId = intent.getLongExtra("extra_user_id", -1);
        if (userId == -1) {
            userId = UserManager.getInstance().getUserId();
        }
        cameraTypeSwitch.setUserId(userId);
        TextureThemeDbManager.getInstance().open(this, userId);
        this.userId = userId;
        // Camera type 1 attaches the photo fragment; any other stored value, 0 included, attaches
        // the video fragment. Both receive the launch flag through setRotation and the user id
        // through setCameraId, and the commit replaces whatever sits in camera_filter_fl.
        if (UserPreferences.getCameraType(this.userId) == 1) {
            CameraPhotoFragment cameraPhotoFragment = new CameraPhotoFragment();
            cameraPhotoFragment.setRotation(takePhoto);
            cameraPhotoFragment.setCameraId(this.userId);
            cameraController = cameraPhotoFragment;
            cameraFragment = cameraPhotoFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.camera_filter_fl, cameraPhotoFragment).commit();
        } else {
            CameraVideoFragment cameraVideoFragment = new CameraVideoFragment();
            cameraVideoFragment.setRotation(takePhoto);
            cameraVideoFragment.setCameraId(this.userId);
            cameraController = cameraVideoFragment;
            cameraFragment = cameraVideoFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.camera_filter_fl, cameraVideoFragment).commit();
        }

        NativeLibrary.ndkInit(this);
        // Brightness is forced to 0.75 of maximum; a failure here is only logged and does not stop
        // the screen from opening.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 0.75f;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            if (e != null) {
                Logger3.debug(logTag, e.getLocalizedMessage());
            }
        }
        // Keeps the display on while the camera is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 找Views
        findViews();
        // 绑定监听器
        bindClickListeners();
        // Paired with unbindRemoteService and the EventBus unregister in onDestroy.
        bindRemoteService();
        EventBus.getDefault().register(TakePhotoBaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsReporter.ignoreEvent("shoot_pg");
    }

    private void bindRemoteService() {
        // The connection is kept in mConnection so that the same instance can be passed to
        // unbindGlobalService later.
        mConnection = new CameraServiceConnection(this);
        GlobalServiceBinder.bindGlobalService(this, mConnection);
    }

    /**
     * Remote callback that reaches the activity through getOwner. Both methods check for a null
     * owner before acting, so a callback arriving after the screen is gone does nothing.
     */
    static class RemoteActivityCallback extends WeakOwnerCallback<Activity> {
        public RemoteActivityCallback(Activity owner) {
            super(owner);
        }

        @Override
        public void onFinish() throws RemoteException {
            Activity activity = getOwner();
            Logger3.warn(logTag, "IComponentCallback  onFinish activity = " + activity);
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public boolean isCompleted() throws RemoteException {
            Logger3.debug(logTag, "onVideoCall");
            Activity activity = getOwner();
            if (activity != null) {
                TakePhotoBaseActivity takePhotoActivity = (TakePhotoBaseActivity) activity;
                TakePhotoBaseActivity.setSkipFocusChange(true);
                activity.finish();
            }
            return true;
        }

    }

    /**
     * A RemoteException while removing the callback is only printed, and the unbind still runs.
     */
    private void unbindRemoteService() {
        if (mService != null) {
            try {
                mService.removeStateCallback(remoteCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        GlobalServiceBinder.unbindGlobalService(this, mConnection);
    }

    /**
     * Flag 3 only stores the avatar directory and name for cropAvatar. Flags 2 and 4 call
     * updateChatRootPath with an empty path and mode 2 or 3. Flags 1 and 7 pass the intent's
     * chat_root_path with mode 0 or 1, but only when it is non-empty, and only flag 1 keeps it in
     * chatRootPath. Any other flag, -1 included, changes nothing.
     */
    private void handleIntentExtras(Intent intent, int takePhoto) {
        if (3 == takePhoto) {
            avatarDir = intent.getStringExtra("avatar_dir");
            avatarName = intent.getStringExtra("avatar_name");
        } else if (2 == takePhoto) {
            ChatPathManager.updateChatRootPath("", 2);
        } else if (4 == takePhoto) {
            ChatPathManager.updateChatRootPath("", 3);
        } else if (1 == takePhoto) {
            chatRootPath = intent.getStringExtra("chat_root_path");
            if (!TextUtils.isEmpty(chatRootPath)) {
                ChatPathManager.updateChatRootPath(chatRootPath, 0);
            }
        } else if (7 == takePhoto) {
            String postChatRootPath = intent.getStringExtra("chat_root_path");
            if (!TextUtils.isEmpty(postChatRootPath)) {
                ChatPathManager.updateChatRootPath(postChatRootPath, 1);
            }
        }
    }


    private void findViews() {
        flashButton = (ImageView) findViewById(R.id.camera_flash_state_iv);
        switchCameraButton = (ImageView) findViewById(R.id.camera_switch_iv);
        shutterButton = (ImageView) findViewById(R.id.camera_take_shot_iv);
        closeButton = (ImageView) findViewById(R.id.camera_close_iv);
        modeIcon = (ImageView) findViewById(R.id.camera_icon_iv);
        albumButton = (ImageView) findViewById(R.id.camera_photos_iv);
        gestureLayout = ((RelativeLayout) findViewById(R.id.camera_gesture_rl));
        loadingLayout = (RelativeLayout) findViewById(R.id.camera_startup_loading_rl);
        // Flag 8 hides the album button here; showShutterMode later applies the same rule for
        // flags 3 and 8.
        if (takePhotoFlag == 8) {
            albumButton.setVisibility(View.GONE);
        }
    }

    /**
     * The shutter gets click, long-click and touch listeners together, so tap, hold and release
     * can all be told apart. gestureDetector is created only here and exposed through
     * getGestureDetector, and touches on the gesture layout go to ZoomTouchListener.
     */
    private void bindClickListeners() {
        flashButton.setOnClickListener(new FlashToggleClickListener(this));
        switchCameraButton.setOnClickListener(new FlashModeClickListener(this));
        shutterButton.setOnClickListener(new SwitchCameraClickListener(this));
        shutterButton.setOnLongClickListener(new RecordLongClickListener(this));
        shutterButton.setOnTouchListener(new RecordTouchListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        albumButton.setOnClickListener(new OpenAlbumClickListener(this));
        gestureDetector = new GestureDetector(this, new GestureListener());
        gestureLayout.setOnTouchListener(new ZoomTouchListener(this));
        cameraTypeSwitch.setChangeCameraTypeListener(new CameraTypeChangeListener(this));
    }

    /**
     * Null unless the screen was launched with flag 3 and the extra was present; cropAvatar falls
     * back to the user's head path when it is null.
     */
    public String getAvatarDir() {
        return avatarDir;
    }

    public String getAvatarName() {
        return avatarName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger3.warn(logTag, "onDestroy");
        // The registration check means unregister runs only if the registration in onCreate
        // actually took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbindRemoteService();
    }

    /**
     * Exits early when there is no controller, the fragment is not resumed, zoom is unsupported or
     * the fragment is busy. Pointer-down records the baseline spacing and bumps pointerCount. Each
     * move turns the pixel change into percentage points by dividing by
     * MemoryUtils.getScaleFactor(), clamps the result to 0..100 and scales it to the controller's
     * maximum. Example: level 40, spacing grows from 300 to 360 px, factor 3 gives 60 / 3 = 20, so
     * the level becomes 60; with getMaxZoom 30 that is zoomTo (int)(0.6 * 30) = 18.
     */
    private void handleZoomGesture(MotionEvent event) {
        if (cameraController == null || !cameraFragment.isResumed() || !cameraController.supportsZoom() || cameraFragment.isBusy())
            return;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_POINTER_DOWN:
                lastPinchDistance = calculateFingerDistance(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_MOVE:
                float fingerDistance = calculateFingerDistance(event);
                float fingerChange = fingerDistance - lastPinchDistance;
                zoomLevel = (int) (fingerChange / MemoryUtils.getScaleFactor()) + zoomLevel;

                if (zoomLevel < 0) {
                    zoomLevel = 0;
                } else if (zoomLevel > 100) {
                    zoomLevel = 100;
                }

                // The int cast truncates the result, so small levels round down toward zoom 0.
                int zoomTo = (int) (zoomLevel / 100f * cameraController.getMaxZoom());
                cameraController.setZoom(zoomTo);
                // Moving the baseline forward makes the next move measure only new finger travel
                // rather than the total since pointer-down.
                lastPinchDistance = fingerDistance;
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.ignoreTabEvent("shoot_pg");
        // State is rebuilt on every resume, so returning from the preview or album screen restores
        // the buttons and camera selection from the preferences.
        refreshCameraState();
        String path = queryLatestImagePath();
        if (!TextUtils.isEmpty(path)) {
            // considerExifParams makes the thumbnail respect the stored EXIF orientation of the
            // newest gallery image.
            DisplayImageOptions options = new DisplayImageOptions.Builder().considerExifParams(true).build();
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), albumButton, options);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18) {
            if (resultCode == 1005) {
                data.putExtra("camera_type", UserPreferences.getCameraType(userId));
                setResult(Activity.RESULT_CANCELED, data);
                finish();
            }
        } else if (requestCode == 1001) {// 本地
            if (data != null) {
                String localPath = data.getStringExtra("alum_selected_path");
                if (!TextUtils.isEmpty(localPath)) {
                    processPickedImage(localPath);
                }
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Picks the newest JPEG or PNG by descending _id and returns its DATA path, or an empty string
     * when there is no row or no cursor. The cursor is closed on both branches.
     */
    private String queryLatestImagePath() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, "mime_type=? OR mime_type=?", new String[]{"image/jpeg", "image/png"}, "_id DESC");
        String path = "";
        if (cursor != null && cursor.moveToNext()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Euclidean distance between pointer indexes 0 and 1, so the event must carry at least two
     * pointers; for example, offsets of 30 and 40 give 50.
     */
    private float calculateFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float distance = (float) Math.sqrt(x * x + y * y);
        return distance;
    }

    // 跳转到本地相册
    private void openAlbum() {
        Intent intent = new Intent(this, AlbumActivity.class);
        // Request code 1001 is the one onActivityResult reads the chosen path from.
        startActivityForResult(intent, 1001);
    }

    /**
     * Flags 3, 4 and 8 force switchCameraType(true) and lock the switch; every other flag unlocks
     * it. The flash block below only sets a provisional visibility, because showVideoMode or
     * showShutterMode at the end makes the final decision.
     */
    private void refreshCameraState() {
        cameraFragment.setPhotoTaken(false);
        if (3 == takePhotoFlag || 4 == takePhotoFlag || 8 == takePhotoFlag) {
            cameraTypeSwitch.switchCameraType(true);
            cameraTypeSwitch.setEnabled(false);
        } else {
            cameraTypeSwitch.setEnabled(true);
        }
        switchCameraButton.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        // Hidden when the device has only one camera, since there is nothing to switch to.
        if (!cameraController.hasMultipleCameras()) {
            switchCameraButton.setVisibility(View.GONE);
        }
        if (!cameraController.isFlashSupported()) {
            flashButton.setVisibility(View.GONE);
        } else if (UserPreferences.getCameraIsFront(userId) == 1) {
            if (UserPreferences.getCameraType(userId) == 0) {
                flashButton.setVisibility(View.VISIBLE);
            }
        } else {
            flashButton.setVisibility(View.GONE);
        }
        refreshFlashState();
        // A stored front value of 0 passes true to selectCameraIdForFacing and forces the flash
        // off; any other value passes false.
        if (UserPreferences.getCameraIsFront(userId) == 0) {
            cameraController.selectCameraIdForFacing(true);
            cameraController.setFlashMode("off");
        } else {
            cameraController.selectCameraIdForFacing(false);
        }
        cameraFragment.setStartTime(0);
        // Syncs the switch widget with the stored type before the matching mode UI is applied.
        cameraTypeSwitch.setInitType(UserPreferences.getCameraType(userId));
        if (UserPreferences.getCameraType(userId) == 0) {
            showVideoMode();
        } else {
            showShutterMode();
        }

    }

    /**
     * With flash preference 0 the open icon is shown. For camera type 0, torch is set only when
     * the front value is 1, and otherwise the current mode is left as it was; for any other type
     * the flash is turned off. Any other flash preference turns the flash off and shows the closed
     * icon.
     */
    private void refreshFlashState() {
        if (UserPreferences.getCameraFlash(userId) == 0) {
            if (UserPreferences.getCameraType(userId) == 0) {
                if (UserPreferences.getCameraIsFront(userId) == 1) {
                    cameraController.setFlashMode("torch");
                }
            } else {
                if (UserPreferences.getCameraIsFront(userId) == 1) {
                    cameraController.setFlashMode("off");
                } else {
                    cameraController.setFlashMode("off");
                }
            }
            flashButton.setImageResource(R.drawable.camera_flash_open);
        } else {
            cameraController.setFlashMode("off");
            flashButton.setImageResource(R.drawable.camera_flash_close);
        }
    }

    /**
     * Resets the recording progress and hides the album button. The flash button is shown only
     * when the front value is 1, and is otherwise left as earlier code set it.
     */
    private void showVideoMode() {
        modeIcon.setImageResource(R.drawable.camera_video_ic);
        cameraFragment.setProgress(0);
        albumButton.setVisibility(View.GONE);
        if (UserPreferences.getCameraIsFront(userId) == 1) {
            flashButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The album button is hidden for flags 3 and 8 and shown for all others; the flash button is
     * always hidden in this mode.
     */
    private void showShutterMode() {
        modeIcon.setImageResource(R.drawable.camera_take_a_shot_ic);
        albumButton.setVisibility((takePhotoFlag == 3 || takePhotoFlag == 8) ? View.GONE : View.VISIBLE);
        flashButton.setVisibility(View.GONE);
    }

    /**
     * 重置相机ui界面
     */
    private void resetCameraUi() {
        zoomLevel = 0;
        if (!cameraController.hasMultipleCameras()) {
            switchCameraButton.setVisibility(View.GONE);
        }
        if (!cameraController.isFlashSupported()) {
            flashButton.setVisibility(View.GONE);
        } else if (UserPreferences.getCameraIsFront(userId) == 1) {
            if (UserPreferences.getCameraType(userId) == 0) {
                flashButton.setVisibility(View.VISIBLE);
            }
        } else {
            flashButton.setVisibility(View.GONE);
        }
        refreshFlashState();
        // T329T和U705T机型延迟执行
        if (Build.MODEL.toUpperCase().contains("T329T") || Build.MODEL.toUpperCase().contains("U705T")) {
            int delayTime = Build.MODEL.toUpperCase().contains("U705T") ? 1250 : 1500;
            mHandler.postDelayed(restartPreviewTask, delayTime);
        }
    }

    @Override
    public void initGuideView() {
        guideLayout = (RelativeLayout) findViewById(R.id.guide_rl);
        guideImage2 = (ImageView) findViewById(R.id.guide_iv);
        guideLayout.setOnTouchListener(new HideViewOnTouchListener(this));
    }

    @Override
    public void setGuideImageResource(int resId) {
        if (guideImage2 != null) {
            guideImage2.setImageResource(resId);
        }
    }

    @Override
    public void setGuideImageLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        if (guideImage2 != null) {
            guideImage2.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showGuide() {
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示拍视频时的位置引导
     */
    private void showVideoGuide() {
        // Shown only while AppSettings.isOptionC() is true, and resetOptionC runs right after, so
        // each time the option is set the guide appears once. The 15 dp bottom margin becomes 30
        // px at density 2.
        if (AppSettings.isOptionC()) {
            initGuideView();
            setGuideImageResource(R.drawable.guide_long_press_to_shoot_video);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0,0,0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
            setGuideImageLayoutParams(lp);
            showGuide();
            AppSettings.resetOptionC();
        }
    }


    //---------------------------------------  Callback  -----------------------------------------------//

    // 跟activity相关Callback
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseIndexedItemImpl item) {
        switch (item.getIndex()) {
            case 1:
                // 重置相机Ui
                resetCameraUi();
                break;
            case 2:
                // 刷新设置
                refreshCameraState();
                break;
            case 4:
                loadingLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentListItem mli) {
        switch (mli.getIndex()) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordStateEvent item) {
        switch (item.getIndex()) {
            case -1:
                cameraTypeSwitch.setEnabled(false);
                break;
            case 0:
                cameraTypeSwitch.setInitType(UserPreferences.getCameraType(userId));
                break;
            case 1:
                cameraTypeSwitch.setEnabled(true);
                break;
            case 2:
                cameraTypeSwitch.switchCameraType(true);
                cameraTypeSwitch.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * 设置头像接口，对图片进行裁剪
     */
    private void cropAvatar(Bitmap bitmap, int resultCode, RectF rect) {
        String prefixPath = getAvatarDir();
        String cropSrcPath;
        String cropSavePath;
        if (prefixPath != null) {
            cropSrcPath = prefixPath + "avatar_register_origin";
            cropSavePath = prefixPath + getAvatarName();
        } else {
            prefixPath = FilePathHelper.getHeadPath(String.valueOf(userId));
            cropSrcPath = prefixPath + "avatar_orgin";
            cropSavePath = prefixPath + "avatar_cliped";
        }
        FileUtils.createDirectory(prefixPath);
        // 保存原图
        NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
        nativeBitmap.setImage(bitmap);
        MteImageLoader.saveImageToDisk(nativeBitmap, cropSrcPath, 75);
        Intent intent = new Intent(TakePhotoBaseActivity.this, CropImageActivity.class);
        intent.putExtra("ori_path", cropSrcPath);
        intent.putExtra("save_path", cropSavePath);
        if (rect != null) {
            intent.putExtra("crop_rectf", rect);
        }
        startActivityForResult(intent, 1003);
    }

    //----------------------------------------  预览  ------------------------------------------------------//

    // 加入内存缓存中
    public void sendToPreview(Bitmap bitmap, boolean isFromLocal, String localPath, int resultCode) throws IOException {
        if (bitmap != null) {
            Logger3.debug(logTag, "sendToPreview_save_start:::");
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileName = ChatPathManager.getChatDir() + sdf.format(date) + ".jpeg";
            String key = MemoryCacheUtils.generateKey(fileName, new ImageSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)));
            BaseBitmapDrawable bd = UIUtils.transformDrawable(getResources(), bitmap);
            ImageLoader.getInstance().getMemoryCache().put(ImageDownloader.Scheme.FILE.wrap(key), bd);
            Logger3.debug(logTag, "sendToPreview_save_done_:::");
            dismissLoadingDialog();
            startPreviewActivity(fileName, takePhotoFlag, false);
        } else {
            if (!TextUtils.isEmpty(localPath)) {
                startPreviewActivity(localPath, takePhotoFlag, true);
            } else {
                DebugHelper.showToast(this, getString(R.string.camera_can_not_got_bitmap_tips));
                ToastUtils.showGrayToast(this, getString(R.string.camera_can_not_got_bitmap_tips));
                finish();
            }
        }
        // Runs on every branch, so the loading dialog is gone no matter which path was taken.
        dismissLoadingDialog();
    }

    /**
     * Request 18 ties the preview's result to the first branch of onActivityResult, and
     * chat_root_path is added only when one was given at launch.
     */
    private void startPreviewActivity(String imagePath, int key, boolean fromLocal) {
        Logger3.debug(logTag, "startPreviewActivity:::");
        Intent intent = new Intent(TakePhotoBaseActivity.this, PreviewImageActivity.class);
        intent.putExtra("preview_image_local_path", imagePath);
        intent.putExtra("flag_code_take_photo", key);
        intent.putExtra("photo_from_local", fromLocal);
        intent.putExtra("extra_user_id", userId);
        if (!TextUtils.isEmpty(chatRootPath)) {
            intent.putExtra("chat_root_path", chatRootPath);
        }
        startActivityForResult(intent, 18);
        Logger3.debug(logTag, "startPreviewActivity done:::");
    }

    // 处理挑选到的图片
    private void processPickedImage(String os) {
        try {
            sendToPreview(null, true, os, -1);
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            Toast.makeText(TakePhotoBaseActivity.this, getString(R.string.get_picture_not_available), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(TakePhotoBaseActivity.this, getString(R.string.get_picture_failed), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_CAMERA:
                if (UserPreferences.getCameraType(userId) == 1) {
                    if (keyAction != KeyEvent.ACTION_DOWN) {
                        takeAShot();
                    }
                    return true;
                }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    // 拍照
    private void takeAShot() {
        Logger3.debug(logTag, "takeAShotAction:::");
        if (CommonUtils.isRapidClick() || cameraFragment.isBusy()) return;
        if (cameraFragment.isPaused()) {
            cameraFragment.showPermissionDialog(getString(R.string.set_camera_permission_tips));
        } else if (cameraFragment.isReady() && UserPreferences.getCameraType(userId) == 1 && !cameraFragment.isBusy() && cameraController.canTakePicture()) {
            // 50 << 20 is 52,428,800 bytes, so a shot needs more than 50 MiB of free external
            // storage.
            if (StorageUtils.getExternalStorageAvailableSize() <= (50 << 20)) {// 小于50兆
                ToastUtils.showGrayToastRes(this, R.string.less_storage_size);
            } else {
                cameraController.takePicture(new PhotoCaptureCallback(this), CameraGlView.SaveMode.SAVE_RESULT);
                // Marks the shot and locks the type switch; refreshCameraState clears the mark on
                // the next resume.
                cameraFragment.setPhotoTaken(true);
                cameraTypeSwitch.setEnabled(false);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (cameraFragment != null && !skipFocusChange) {
            if (!hasFocus) {
                // 预览录制暂停
                cameraFragment.setLoading(hasFocus);
                if (UserPreferences.getCameraType(userId) == 0 && cameraFragment.getElapsed() > 0) {
                    if (CommonUtils.isRapidClick()) return;
                    cameraFragment.resetState();
                }
            }
        }
    }

    /**
     * Returning true from onDown reports the touch as handled from its first event onward.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (cameraTypeSwitch == null || e1 == null || e2 == null) {
                return false;
            }
            if (cameraFragment != null && cameraFragment.isBusy()) {
                return false;
            }
            // 发生过多指操作，返回
            if (pointerCount > 0) {
                return false;
            }
            //纵向移动量大于横向移动量，返回
            if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX())) {
                return false;
            }
            if (e2.getX() - e1.getX() > ScreenUtils.dpToPx(60)) {
                cameraTypeSwitch.switchCameraType(true);
            } else if ((e1.getX() - e2.getX() > ScreenUtils.dpToPx(60))) {
                cameraTypeSwitch.switchCameraType(false);
            }

            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (cameraController == null || cameraFragment == null) {
                return false;
            }
            PreviewFrameLayout previewFrameLayout = cameraFragment.getPreviewFrameLayout();
            if (previewFrameLayout != null) {
                int topHeight = ((RelativeLayout.LayoutParams) previewFrameLayout.getLayoutParams()).topMargin;
                e.setLocation(e.getX(), e.getY() - topHeight);
                cameraController.onTouchFocus(e, true);
            }
            return false;
        }
    }


    // Static accessors for the listener and task classes that work on this screen.

    public static String getLogTag() { return logTag; }
    public static Context getContext(TakePhotoBaseActivity a) { return a.context; }
    public static long getUserId(TakePhotoBaseActivity a) { return a.userId; }
    public static int getTakePhotoFlag(TakePhotoBaseActivity a) { return a.takePhotoFlag; }
    public static RectF getCropRect(TakePhotoBaseActivity a) { return a.cropRect; }
    public static CameraModeHost getCameraFragment(TakePhotoBaseActivity a) { return a.cameraFragment; }
    /**
     * Setting only one of the pair leaves cameraController and cameraFragment pointing at
     * different objects.
     */
    public static void setCameraFragment(TakePhotoBaseActivity a, CameraModeHost f) { a.cameraFragment = f; }
    public static CameraController getCameraController(TakePhotoBaseActivity a) { return a.cameraController; }
    public static void setCameraController(TakePhotoBaseActivity a, CameraController c) { a.cameraController = c; }
    public static IGlobalService getRemoteService(TakePhotoBaseActivity a) { return a.mService; }
    public static void setRemoteService(TakePhotoBaseActivity a, IGlobalService service) { a.mService = service; }
    public static IComponentCallback getRemoteCallback(TakePhotoBaseActivity a) { return a.remoteCallback; }
    public static ImageView getFlashButton(TakePhotoBaseActivity a) { return a.flashButton; }
    public static ImageView getSwitchCameraButton(TakePhotoBaseActivity a) { return a.switchCameraButton; }
    public static ImageView getCloseButton(TakePhotoBaseActivity a) { return a.closeButton; }
    public static RelativeLayout getLoadingLayout(TakePhotoBaseActivity a) { return a.loadingLayout; }
    public static RelativeLayout getGuideLayout(TakePhotoBaseActivity a) { return a.guideLayout; }
    public static RelativeLayout getGestureLayout(TakePhotoBaseActivity a) { return a.gestureLayout; }
    public static GestureDetector getGestureDetector(TakePhotoBaseActivity a) { return a.gestureDetector; }
    /**
     * The only way pointerCount returns to 0, which lets onFling switch camera types again.
     */
    public static void setPointerCount(TakePhotoBaseActivity a, int count) { a.pointerCount = count; }
    public static void handleZoomTouch(TakePhotoBaseActivity a, MotionEvent event) { a.handleZoomGesture(event); }
    public static void triggerShot(TakePhotoBaseActivity a) { a.takeAShot(); }
    public static void startAlbumPicker(TakePhotoBaseActivity a) { a.openAlbum(); }
    public static void showVideoMode(TakePhotoBaseActivity a) { a.showVideoMode(); }
    public static void showShutterMode(TakePhotoBaseActivity a) { a.showShutterMode(); }
    public static void showVideoGuide(TakePhotoBaseActivity a) { a.showVideoGuide(); }
    public static void cropAvatar(TakePhotoBaseActivity a, Bitmap bitmap, int resultCode, RectF rect) { a.cropAvatar(bitmap, resultCode, rect); }
}
