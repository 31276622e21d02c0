/*
 * Runs camera preview and capture inside a fragment; subclasses supply the camera model and the
 * config. onCreate builds those, onViewCreated adds the preview surface for the chosen mode, and
 * each resume starts a CameraThread that opens the camera. The preview starts from that thread's
 * posted task or from a surface callback, whichever finds both a surface and an open camera. A
 * capture goes takePicture, then autofocus or beginSnapshot, then SnapshotResetTask and
 * restartAfterSnapshot, and onPictureTaken hands the JPEG to the stored CaptureTask. The flags
 * previewReady, busy, focusing and snapshotPending, together with the model's state, gate
 * canTakePicture, and one Handler carries every delayed task.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.renvozo.camera.ui.FocusLayout;
import com.renvozo.camera.ui.PreviewFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static unnamed.CameraController.State.FOCUSING;
import static unnamed.CameraController.State.IDLE;
import static unnamed.CameraController.State.PREVIEW_STOPPED;
import static unnamed.CameraController.State.SNAPSHOT_IN_PROGRESS;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @param <T> CameraModel
 * @param <V> Config
 */
public abstract class BaseCameraFragment<T extends CameraModel, V extends PreviewModes> extends BaseFragment implements SurfaceHolder.Callback,
        FocusManager.FocusCallback, CameraCallbacks, CameraModel.Listener, CameraController {
    /**
     * 每个流程使用不同的相机控制模块
     */
    protected T cameraModel;
    /**
     * 预览窗口布局
     */
    protected PreviewFrameLayout previewFrame;
    /**
     * 每个流程使用不同的配置参数
     */
    protected V cameraConfig;
    /**
     * 对焦管理
     */
    protected FocusManager focusManager;
    /**
     * SurfaceView或者TextureView
     */
    private volatile SurfaceHolder surfaceHolder = null;
    /**
     * Set by TextureListener and cleared when the texture is destroyed; startPreviewSession binds
     * it only in TEXTURE_VIEW mode.
     */
    private volatile SurfaceTexture surfaceTexture = null;

    /**
     * Posted with a 6000 ms delay each time autoFocus starts, and removed when the focus callback
     * arrives or focus is cancelled; if it runs, the attempt ends as a failed focus.
     */
    private BaseCameraFragment.FocusResetRunnable focusResetTask = new BaseCameraFragment.FocusResetRunnable();
    private final BaseCameraFragment.AutoFocusCallbackImpl autoFocusCallback = new BaseCameraFragment.AutoFocusCallbackImpl();
    /**
     * Replaced in onActivityCreated from selectCameraId or the saved state; -1 when no camera
     * could be chosen, which makes CameraThread post CameraErrorEvent instead of opening one.
     */
    private int cameraId = 0;

    /**
     * Set false on resume and by scheduleReadyFlag, and set true only by PreviewReadyReset after
     * its delay; canTakePicture, touch focus and taps all need it true.
     */
    boolean previewReady = false;
    /** Set in onDestroy; late camera and surface callbacks check it. */
    boolean destroyed = false;
    /**
     * Part of the canTakePicture gate; cleared on resume, by PreviewStoppedEvent, after a picture
     * is saved and by PreviewTimeoutTask.
     */
    boolean busy = false;
    /**
     * switchCamera sets it so canTakePicture refuses while the camera reopens, and so
     * onResumeBeforeSuper skips its cover step; cleared when the preview starts or fails.
     */
    boolean focusing = false;

    /**
     * Set by takePicture and cleared in onPause; beginSnapshot acts only while it is true, and
     * SnapshotResetTask clears it just before capturing.
     */
    boolean snapshotPending = false;
    /**
     * While true, the next preview frame hides the cover shown on resume or on a camera switch.
     */
    private boolean restartPreviewPending = false;
    /**
     * Reset at each preview start and set by every frame; PreviewTimeoutTask reads it 3500 ms
     * later.
     */
    boolean frameReceived = false;
    private boolean touchFocusPending = false;
    private long lastFocusTime = 0L;

    /**
     * Restored across instance state; startPreviewSession applies it only when the camera reports
     * flash support, and uses off otherwise.
     */
    private String flashMode;
    /** The picture asked for by takePicture, until the camera delivers it. */
    private CaptureTask captureTask;
    /**
     * Bound to the looper of the thread that constructs the fragment; every delayed task runs
     * through it, and releaseResources removes all pending ones.
     */
    private Handler handler = new Handler();

    /**
     * A new thread is made on each resume because onPauseBeforeSuper interrupts, joins and nulls
     * the old one, and a Thread can't be started twice.
     */
    private BaseCameraFragment.CameraThread cameraThread = null;
    /**
     * Created once, on the first resume; later pauses and resumes only disable and enable it.
     */
    private OrientationListener orientationListener;
    protected int displayOrientation;
    GestureDetector gestureDetector;

    BaseCameraFragment.PreviewCallbackImpl previewCallback = new PreviewCallbackImpl();
    /**
     * Passed to the controller's takePicture as the silent flag; when false, restartAfterSnapshot
     * mutes the ringer around the capture and then restores it.
     */
    private boolean silentShutter = true;
    private int displayRotation;

    /**
     * 重力感应
     */
    private SensorHelper sensorHelper;
    /**
     * The object handed to addCustomCameraView in CUSTOM_VIEW mode, so it must be set before
     * onViewCreated runs.
     */
    private Object previewTarget;

    public void setPreviewTarget(Object obj) {
        previewTarget = obj;
    }

    /**
     * Forwards straight to the model, separately from startPreviewSession, which binds the stored
     * texture itself only in TEXTURE_VIEW mode.
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture){
        cameraModel.setPreviewTexture(surfaceTexture);
    }

    /**
     * 初始化相机控制模块与配置模块
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events for the fragment's whole life.
        EventBus.getDefault().register(this);
        // The model and config come from the subclass factories and must exist before the lines
        // below, which read the config.
        cameraModel = createCameraModel();
        cameraConfig = createConfig();
        focusManager = new FocusManager(AppContext.getContext());
        gestureDetector = new GestureDetector(getActivity(), new BaseCameraFragment.GestureListener());
        cameraModel.setListener(this);
        // One device model is forced to skip sensor-driven autofocus.
        if ("MI 3".equals(MemoryUtils.getDeviceModel())) {
            cameraConfig.disableAutoFocus = true;
        }
        // The sensor helper is registered unless disableAutoFocus and fixedFocus are both set;
        // onDestroy unregisters it only if it was created.
        if (!cameraConfig.disableAutoFocus || !cameraConfig.fixedFocus) {
            sensorHelper = new SensorHelperBuilder().build();
            sensorHelper.register(this, cameraConfig.sensorOption);
        }
    }

    /**
     * 初始化布局
     */
    @TargetApi(14)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewFrame = (PreviewFrameLayout) view.findViewById(cameraConfig.previewFrameId);

        // With no indicator id, the layout's built-in FocusLayout is used and given the configured
        // drawable; otherwise the indicator view found by id replaces it.
        if (cameraConfig.focusIndicatorId == 0) {
            ((FocusLayout) previewFrame.getFocusIndicator()).setFocusDrawable(cameraConfig.focusDrawableId);
        } else {
            previewFrame.setFocusIndicator((FocusIndicator) view.findViewById(cameraConfig.focusIndicatorId));
        }

        // Falls back to a plain SurfaceView when TextureView is unsupported or the config forces
        // it, so the branches below then see SURFACE_VIEW.
        if (!SurfaceSupport.textureViewSupported || cameraConfig.forceSurfaceView) {
            cameraConfig.previewMode = PreviewModes.PreviewMode.SURFACE_VIEW;
        }
        // In texture mode the surface arrives through TextureListener, which stores it and starts
        // the preview.
        if (cameraConfig.previewMode == PreviewModes.PreviewMode.TEXTURE_VIEW) {
            previewFrame.addTextureView();
            previewFrame.getTextureView().setSurfaceTextureListener(new TextureListener());
        } else if (cameraConfig.previewMode == PreviewModes.PreviewMode.GL_SURFACE_VIEW) {
            // GL mode keeps a SurfaceView as the camera target but shrinks its layout to 1x1,
            // while the added GL view is the visibly sized one.
            previewFrame.addSurfaceView();
            previewFrame.addGLSurfaceView();
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) previewFrame.getSurfaceView().getLayoutParams();
            lParams.width = 1;
            lParams.height = 1;
            previewFrame.getSurfaceView().setLayoutParams(lParams);
            SurfaceHolder surfaceHolder = previewFrame.getSurfaceView().getHolder();
            surfaceHolder.addCallback(this);
            // Type 3 is SURFACE_TYPE_PUSH_BUFFERS, which older platforms require for camera
            // preview surfaces.
            surfaceHolder.setType(3);
            // GL hook, empty in this class, called once the surfaces have been added.
            onGlSurfaceReady();
        }else if (cameraConfig.previewMode == PreviewModes.PreviewMode.CUSTOM_VIEW) {
            previewFrame.addSurfaceView();
            // Custom mode uses the same 1x1 SurfaceView and shows previewTarget in place of a GL
            // view.
            previewFrame.addCustomCameraView(previewTarget);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) previewFrame.getSurfaceView().getLayoutParams();
            lParams.width = 1;
            lParams.height = 1;
            previewFrame.getSurfaceView().setLayoutParams(lParams);
            SurfaceHolder surfaceHolder = previewFrame.getSurfaceView().getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        } else {
            previewFrame.addSurfaceView();
            SurfaceHolder surfaceHolder = previewFrame.getSurfaceView().getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        }
        // Every touch on the frame goes to the gesture detector, where a single tap triggers touch
        // focus.
        previewFrame.setOnTouchListener(new FragmentTouchListener(this));
        if (cameraConfig.topViewId != 0) {
            view.findViewById(cameraConfig.topViewId).bringToFront();
        }
    }

    /**
     * 释放所有 停止预览 预览线程停止，定时重置任务被取消
     */
    @Override
    public void onPause() {
        // The camera thread is stopped before super.onPause, and the preview is torn down and the
        // camera closed after it.
        onPauseBeforeSuper();
        super.onPause();
        onPauseAfterSuper();
        // Drops any pending capture request so no snapshot starts after the pause.
        this.snapshotPending = false;
        this.setOrientationEnabled(false);
    }

    /**
     * 开启新的预览线程，定时重置发送并执行
     */
    @Override
    public void onResume() {
        // previewReady stays false until the ready delay that follows the camera open has passed.
        this.previewReady = false;
        this.touchFocusPending = true;
        onResumeBeforeSuper();
        super.onResume();
        onResumeAfterSuper();
        // Cleared only after the camera thread has been started.
        this.busy = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (sensorHelper != null) {
            sensorHelper.unregister(this);
        }
        destroyed = true;
        // Runs after destroyed is set, so a focus callback arriving late finds the flag already
        // true.
        focusManager.destroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh start picks a camera by config and defaults flash to the configured mode or
        // auto. A restore reads both from the keys written in onSaveInstanceState, falling back to
        // selectCameraId for the id; a missing flash key leaves flashMode null.
        if (savedInstanceState == null) {
            cameraId = selectCameraId();
            flashMode = cameraConfig.defaultFlashMode != null ? cameraConfig.defaultFlashMode : Camera.Parameters.FLASH_MODE_AUTO;
        } else {
            cameraId = savedInstanceState.getInt("EXTRA_CURRENT_CAMERA_ID", selectCameraId());
            flashMode = savedInstanceState.getString("EXTRA_CURRENT_FLASH_MODE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("EXTRA_CURRENT_CAMERA_ID", cameraId);
        outState.putString("EXTRA_CURRENT_FLASH_MODE", flashMode);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A null surface is ignored, and so is a fragment that is destroyed or detached.
        if (holder.getSurface() == null) {
            CLog.i("Camera_CameraFragment", "holder.getSurface() == null");
            return;
        }
        if (destroyed || isDetached()) return;
        CLog.i("Camera_CameraFragment", "surfaceChanged mCameraModel.getCameraState() = " + cameraModel.getCameraState());
        // Kept for startPreviewSession and onPreviewReady. A preview starts only in state
        // PREVIEW_STOPPED, which covers a camera that opened before this surface existed.
        this.surfaceHolder = holder;
        if (cameraModel.getCameraState() == PREVIEW_STOPPED) {
            this.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that CameraThread won't post a preview start when no surface is present.
        this.surfaceHolder = null;
    }

    /**
     * 开启预览
     */
    public synchronized void startPreview() {
        CLog.i("Camera_CameraFragment", "startPreview mCameraModel.getCameraState() = " + cameraModel.getCameraState());
        // Returns quietly until the model reports the camera open; the surface callbacks and
        // PreviewStartTask call this again later.
        if (!cameraModel.isCameraReady()) {
            return;
        }
        // Parameters, display target, orientation and callbacks are all set before the preview
        // starts.
        startPreviewSession();

        try {
            // In GL mode the first start goes through onPreviewReady, which binds the holder and
            // calls startGlPreview; every other case starts the model's preview directly.
            if (isGlSurfaceViewMode() && cameraModel.getCameraState() == PREVIEW_STOPPED)
                onPreviewReady();
            else {
                cameraModel.startPreview();
                onPreviewStarted();
            }
            // Each start arms a 3500 ms PreviewTimeoutTask that checks whether any frame arrived.
            this.frameReceived = false;
            handler.postDelayed(new PreviewTimeoutTask(this), 3500);
        } catch (Exception e1) {
            e1.printStackTrace();
            this.focusing = false;
            EventBus.getDefault().post(new CameraErrorEvent());
        }
    }

    /**
     * 开启预览后进入空闲状态，并执行GL预览后的处理
     */
    protected void startGlPreview() {
        try {
            cameraModel.startPreview();
            // The state moves to IDLE right after the start, then the post-start work is queued on
            // the handler.
            cameraModel.setCameraState(IDLE);
            glAfterStartPreview();
        } catch (Exception e1) {
            this.focusing = false;
            EventBus.getDefault().post(new CameraErrorEvent());
        }
    }

    /**
     * 是否GL预览模式
     */
    public boolean isGlSurfaceViewMode() {
        return cameraConfig.previewMode == PreviewModes.PreviewMode.GL_SURFACE_VIEW;
    }

    public boolean isPreviewReady() {
        return previewReady;
    }


    /**
     * 厂商延迟加载
     */
    private void scheduleReadyFlag() {
        previewReady = false;
        // One device model waits 1800 ms instead of 200 ms before previewReady turns true.
        int delay = "GT-S7562".equals(MemoryUtils.getDeviceModel()) ? 1800 : 200;
        handler.postDelayed(new PreviewReadyReset(this), delay);
    }

    /**
     * 释放相机线程
     */
    public void onPauseBeforeSuper() {
        CLog.i("Camera_CameraFragment", "onPauseBeforeSuper");
        {
            try {
                if (cameraThread != null) {
                    // Interrupt then join waits for the thread's camera open to finish before
                    // onPauseAfterSuper closes the camera; an exception is only logged, and the
                    // thread is dropped either way.
                    cameraThread.interrupt();
                    cameraThread.join();
                }
            } catch (Exception e) {
                CLog.printStackTrace(e);
            }
            cameraThread = null;
            focusManager.removeFocusMessages();
        }
    }

    /**
     * 停止预览回调，释放资源，停止预览
     */
    public void onPauseAfterSuper() {
        CLog.i("Camera_CameraFragment", "onPauseAfterSuper");
        // Teardown order: detach focus and frame callbacks, stop the preview, release, report
        // stopping, close the camera, report stopped.
        stopPreviewCallbacks();
        onPictureStart();
        cameraModel.stopPreview();
        releaseResources();
        onPreviewStopping();
        cameraModel.closeCamera();
        notifyPreviewStopped();
    }

    /**
     * 预加载画面
     */
    public void onResumeBeforeSuper() {
        CLog.i("Camera_CameraFragment", "onResumeBeforeSuper");
        // Skipped during a camera switch (focusing true), because switchCamera shows the cover and
        // sets the pending flag itself.
        if (!focusing) {
            previewFrame.showCover();
            restartPreviewPending = true;
        }
    }

    /**
     * 开启相机线程
     */
    public void onResumeAfterSuper() {
        CLog.i("Camera_CameraFragment", "onResumeAfterSuper");
        // A new thread is made when onPause cleared the old one; start throws for a thread that
        // was already started, and that is only logged.
        if (cameraThread == null) {
            cameraThread = new BaseCameraFragment.CameraThread();
        }
        try {
            cameraThread.start();
        } catch (Exception e) {
            CLog.i("Camera_CameraFragment", e);
        }
        onPreviewResumed();
        if (previewFrame.getSurfaceView() != null) {
            previewFrame.getSurfaceView().setVisibility(View.INVISIBLE);
            previewFrame.getSurfaceView().setVisibility(View.VISIBLE);
        }
        initOrientationListener();
    }

    /**
     * 监听手机方向改变
     */
    private void initOrientationListener() {
        // Built only once, and the initial rotation is read from the activity at that moment.
        if (orientationListener == null) {
            orientationListener = new OrientationListener(AppContext.getContext(), DisplayUtils.getDisplayRotation(getActivity()));
            setOrientationEnabled(true);
        }
    }

    /**
     * 设置对焦参数
     */
    private void applyParameters() {
        focusManager.setParameters(cameraModel.getCameraParameters());
    }

    /**
     * 初始化对焦与屏幕亮度
     */
    private void setupPreview() {
        applyParameters();
        applyWindowBrightness(getActivity().getWindow(), getActivity().getContentResolver());
        setOrientationEnabled(true);
        // This flag is just whether the current camera faces front; it goes to the focus manager
        // as its exposure argument.
        boolean autoExposureSaved = CameraController.getInstance().isFrontFacing();
        View focusView = getFocusView();
        if (focusView != null) {
            // The focus UI is either a layout view found by focusLayoutId and cast to
            // CameraCallback, or an IndicatorCallback wrapping the frame's focus indicator.
            CameraCallback focusCallback = cameraConfig.focusLayoutId != 0 ? (CameraCallback) getView().findViewById(cameraConfig.focusLayoutId)
                    : new IndicatorCallback(previewFrame.getFocusIndicator());
            focusManager.attachView(focusCallback, focusView, this, autoExposureSaved, displayOrientation);
        }
    }

    public void applyWindowBrightness(Window window, ContentResolver resolver) {
        // Mode 1 is automatic brightness, and only then is the window pinned to 70% brightness; a
        // missing setting reads as 0 and leaves the window unchanged.
        int brightnessMode = Settings.System.getInt(resolver, "screen_brightness_mode", 0);
        if (brightnessMode == 1) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = 0.7F;
            window.setAttributes(lp);
        }
    }

    private void onPreviewReleasing() {
    }

    private void onPreviewResumed() {
    }

    protected void setOrientationEnabled(boolean enabled) {
        // Does nothing before the first resume creates the listener.
        if (orientationListener != null) {
            if (enabled) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(PreviewStoppedEvent event) {
        // A stopped preview frees the busy gate in canTakePicture.
        this.busy = false;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CameraErrorEvent error) {
        // Camera errors from any step surface to the host only through the config callback, if one
        // is set.
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onCameraError();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(FloatHolder aspectRatioEvent) {
        if (aspectRatioEvent != null) {
            previewFrame.setAspectRatio(aspectRatioEvent.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(PreviewSizeEvent event) {
        // Forwards a preview size change to the config callback, ignoring null events.
        if (event != null && cameraConfig.callback != null) {
            cameraConfig.callback.onPreviewSizeChanged(event.width, event.height);
        }
    }

    /**
     * 选择默认摄像头
     */
    private int selectCameraId() {
        int cameraId = -1;
        try {
            // With a single camera the back one is preferred and the front used only when no back
            // exists; with several, the config decides. Example: a front-only phone reports back
            // id -1, so the front id is returned. An exception posts CameraErrorEvent and returns
            // -1.
            if (CameraHolder.getInstance().getNumberOfCameras() == 1) {
                cameraId = CameraHolder.getInstance().getBackCameraId() != -1 ? CameraHolder.getInstance().getBackCameraId() : CameraHolder.getInstance().getFrontCameraId();
            } else {
                if (cameraConfig.defaultFrontCamera) {
                    cameraId = CameraHolder.getInstance().getFrontCameraId();
                } else {
                    cameraId = CameraHolder.getInstance().getBackCameraId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CameraErrorEvent());
        }
        return cameraId;
    }

    public void selectCameraIdForFacing(boolean isFront) {
        // Same rule as selectCameraId, but the caller picks the facing; it only updates cameraId,
        // so it takes effect at the next camera open.
        if (CameraHolder.getInstance().getNumberOfCameras() == 1) {
            if (CameraHolder.getInstance().getBackCameraId() != -1) {
                cameraId = CameraHolder.getInstance().getBackCameraId();
            } else {
                cameraId = CameraHolder.getInstance().getFrontCameraId();
            }
        } else {
            cameraId = isFront ? CameraHolder.getInstance().getFrontCameraId() : CameraHolder.getInstance().getBackCameraId();
        }
    }

    /**
     * 开始打开摄像头
     */
    public void notifyCaptureStart() {
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onCameraOpening();
        }
    }

    /**
     * 打开摄像头完成
     */
    public void notifyCaptureEnd() {
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onCameraOpened();
        }
    }

    /**
     * 预览停止之前
     */
    public void onPreviewStopping() {
        // Clears the error callback that startPreviewSession installed, before the camera is
        // closed.
        CameraController.getInstance().setErrorCallback((Camera.ErrorCallback) null);
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onPreviewStopping();
        }
    }

    /**
     * 预览停止
     */
    public void notifyPreviewStopped() {
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onPreviewStopped();
        }
    }

    /**
     * 开始预览 设置屏幕尺寸 设置回调
     */
    public void startPreviewSession() {
        // setupPreview runs first, so focus parameters and the focus view are attached before the
        // focus manager is reset.
        setupPreview();
        focusManager.reset();
        CameraController.getInstance().reloadParameters();

        // Only SURFACE_VIEW and TEXTURE_VIEW bind their target here; GL mode binds the holder
        // later in onPreviewReady.
        if (cameraConfig.previewMode == PreviewModes.PreviewMode.SURFACE_VIEW) {
            cameraModel.setPreviewDisplay(this.surfaceHolder);
        } else if (cameraConfig.previewMode == PreviewModes.PreviewMode.TEXTURE_VIEW) {
            cameraModel.setPreviewTexture(this.surfaceTexture);
        }
        updateDisplayOrientation();

        if (isFlashSupported()) {
            CameraController.getInstance().setFlashMode(flashMode);
        } else {
            CameraController.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        // Fixed focus asks the focus manager for its fixed mode and commits at once; otherwise the
        // normal mode is set without an immediate commit. Both need the camera to report autofocus
        // support.
        if (cameraConfig.fixedFocus) {
            if (CameraController.getInstance().isAutoFocusSupported()) {
                focusManager.setOverrideFocusMode((String) null);
                String flashModePersister = focusManager.getFocusMode(true);
                CameraController.getInstance().setFocusMode(flashModePersister);
                CameraController.getInstance().commitParameters();
            }
        } else {
            if (CameraController.getInstance().isAutoFocusSupported()) {
                focusManager.setOverrideFocusMode((String) null);
                String flashModePersister = focusManager.getFocusMode(false);
                CameraController.getInstance().setFocusMode(flashModePersister);
            }
        }
        setFpsRange();
        cameraModel.applyConfig(cameraConfig);
        CameraController.getInstance().reloadParameters();
        CameraController.getInstance().setErrorCallback(new CameraErrorCallback());
        // On special-preview devices no buffered frame callback is installed here, and
        // onPreviewStarted posts PreviewDelayTask after 500 ms instead.
        if (!DeviceFeature.isSpecialPreviewDevice()) {
            CameraController.getInstance().setPreviewCallbackWithBuffer(this.previewCallback);
        }
        focusManager.resetState();
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onPreviewConfigured();
        }
    }

    private void setFpsRange() {
        try {
            if (cameraConfig.previewFps == PreviewFps.PREVIEW_FPS_AUTO) {
                return;
            }

            List<int[]> fpsRanges = CameraController.getInstance().getSupportedPreviewFpsRange();
            if (fpsRanges != null) {
                // Looks for a range whose min and max both equal the configured fps times 1000,
                // since camera ranges are in thousandths of a frame per second. Example: 30 fps
                // matches only [30000, 30000], and [15000, 30000] is skipped. No match, or any
                // exception, leaves the range unchanged.
                Iterator iterator = fpsRanges.iterator();
                int[] fpsRange;
                // 查找上下限都等于配置帧率的范围
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    fpsRange = (int[]) iterator.next();
                } while (fpsRange[0] != fpsRange[1] || fpsRange[0] != cameraConfig.previewFps.getFps() * 1000);
                CameraController.getInstance().setPreviewFpsRange(fpsRange);
                CameraController.getInstance().commitParameters();
            }
        } catch (Exception e) {
        }
    }

    private void updateDisplayOrientation() {
        this.displayRotation = DisplayUtils.getDisplayRotation(getActivity());
        try {
            // On failure the model is given a 90 degree orientation, CameraErrorEvent is posted,
            // and the config isn't reapplied.
            this.displayOrientation = DisplayUtils.getDisplayOrientation(this.displayRotation, this.cameraId);
        } catch (Exception e) {
            CLog.e(e);
            cameraModel.setDisplayOrientation(90);
            EventBus.getDefault().post(new CameraErrorEvent());
            return;
        }
        // Keeps a non-negative result within 0..359; for example, 450 becomes 90.
        this.displayOrientation %= 360;
        CLog.w("Camera_CameraFragment", "mDisplayOrientation: " + this.displayOrientation);
        cameraModel.setDisplayOrientation(this.displayOrientation);
        cameraModel.applyConfig(cameraConfig);
    }

    /**
     * 回调
     */
    public void onPreviewStarted() {
        // Clearing focusing here also reopens the canTakePicture gate that switchCamera closed.
        this.updateFocusIndicator();
        this.focusing = false;
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onPreviewStarted();
            cameraConfig.callback.afterPreviewStarted();
        }
        if (DeviceFeature.isSpecialPreviewDevice()) {
            handler.postDelayed(new PreviewDelayTask(this), 500);
        }
    }

    public void stopPreviewCallbacks() {
        if (CameraController.getInstance().isAutoFocusSupported()) {
            CameraController.getInstance().cancelAutoFocus();
        }
        CameraController.getInstance().setPreviewCallback((Camera.PreviewCallback) null);
        CameraController.getInstance().setPreviewCallbackWithBuffer((Camera.PreviewCallback) null);
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onPreviewCallbacksStopped();
        }

    }

    public void releaseResources() {
        focusManager.reset();
        onPreviewReleasing();
        // Removes every pending handler task, including the ready flag, timeouts, snapshot and
        // focus reset, so previewReady stays false until the next camera open schedules it again.
        handler.removeCallbacksAndMessages(null);
        CameraController.getInstance().release();
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onResourcesReleased();
        }
    }

    /**
     * 返回相机控制模块
     */
    public CameraModel getCameraModel() {
        return cameraModel;
    }

    /**
     * 拍照
     */
    void beginSnapshot() {
        // Acts only while a capture is pending: it marks the snapshot in progress and defers the
        // real takePicture by 200 ms to SnapshotResetTask. Every end of a focus attempt calls it,
        // whether the focus succeeded or failed.
        if (snapshotPending) {
            cameraModel.setCameraState(SNAPSHOT_IN_PROGRESS);
            handler.postDelayed(new SnapshotResetTask(this), 200);
        }
    }

    @Override
    public CameraSize selectSize(ArrayList<CameraSize> sizes) {
        // Size choice is delegated to the config callback; with no callback set, null is returned.
        if (cameraConfig.callback != null) {
            return cameraConfig.callback.selectSize(sizes);
        }
        return null;
    }

    @Override
    public CameraSize selectSize(ArrayList<CameraSize> sizes, CameraSize preSize) {
        if (cameraConfig.callback != null) {
            return cameraConfig.callback.selectSize(sizes, preSize);
        }
        return null;
    }

    /**
     * 画面中心自动对焦
     */
    @Override
    public void requestAutoFocus() {
        this.touchFocusPending = true;
        // Center focus runs only if the fragment isn't destroyed, autofocus is neither disabled
        // nor fixed, canTakePicture holds, and hasFlashSupport returns true.
        if (!this.destroyed && !cameraConfig.disableAutoFocus && !cameraConfig.fixedFocus && canTakePicture() && this.hasFlashSupport()) {
            startTouchFocus(false);
        }
    }

    /**
     * 触屏->焦点->定时器
     */
    @Override
    public void onFocusStart() {
        autoFocus();
    }

    @Override
    public void onFocusEnd() {
        cancelAutoFocus();
    }

    public void autoFocus() {
        if (CameraController.getInstance().isAutoFocusSupported()) {
            try {
                // Starts focusing, marks FOCUSING so canTakePicture refuses, and arms the 6000 ms
                // reset in case no callback comes.
                CameraController.getInstance().autoFocus(autoFocusCallback);
                cameraModel.setCameraState(FOCUSING);
                handler.postDelayed(focusResetTask, 6000);
            } catch (Exception e) {
                if (!this.destroyed) {
                    beginSnapshot();
                    cameraModel.setCameraState(IDLE);
                    focusManager.onAutoFocus(false);
                }
            }

        }
    }

    /**
     * 取消焦点，并关闭定时器
     */
    public void cancelAutoFocus() {
        if (!this.destroyed) {
            CLog.i("Camera_CameraFragment", "cancelAutoFocus");
            try {
                // Only one device model also cancels on the camera itself; the state always
                // returns to IDLE and the reset timer is dropped, with exceptions swallowed.
                if ("MI 3".equals(MemoryUtils.getDeviceModel())) {
                    CameraController.getInstance().cancelAutoFocus();
                }
                cameraModel.setCameraState(IDLE);
                handler.removeCallbacks(focusResetTask);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 是否可以拍照
     */
    public synchronized boolean canTakePicture() {
        // All five must hold: no snapshot in progress, the model not focusing, not busy, no camera
        // switch in progress, and the ready delay passed.
        return cameraModel.getCameraState() != SNAPSHOT_IN_PROGRESS &&
                cameraModel.getCameraState() != FOCUSING &&
                !this.busy && !this.focusing && this.previewReady;
    }


    void restartAfterSnapshot() {
        // With no open camera, the state drops to PREVIEW_STOPPED and a PreviewStoppedEvent clears
        // busy instead of capturing.
        if (CameraHolder.getInstance().getCamera() == null) {
            cameraModel.setCameraState(PREVIEW_STOPPED);
            EventBus.getDefault().post(new PreviewStoppedEvent());
        } else {
            if (orientationListener != null) {
                CLog.i("Camera_CameraFragment", "getOrientation mOrientation:" + orientationListener.getOrientation());
                // The current device orientation goes to the controller before the capture so the
                // picture is tagged with it.
                CameraController.getInstance().setOrientation(orientationListener.getOrientation());
            } else {
                CLog.i("Camera_CameraFragment", "getOrientation mOrientation is null");
            }

            AudioManager mgr = null;
            int mode = 0;
            if (!this.silentShutter) {
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                mode = mgr.getRingerMode();
                mgr.setRingerMode(0);
            }

            try {
                // The onBeforeCapture hook runs only when the preview isn't restarted after
                // capture.
                if (!cameraConfig.restartPreviewAfterCapture) {
                    onBeforeCapture();
                }
                // On one device model the silent flag is forced false.
                boolean silentComp = !"vivo X3t".equals(MemoryUtils.getDeviceModel());
                CameraController.getInstance().takePicture(new BaseCameraFragment.PictureCallbackImpl(), silentShutter && silentComp);
                this.onCameraReady();
            } catch (Exception e1) {
                // A failed takePicture rebuilds the preview session and posts both the stopped and
                // the take-fail events.
                e1.printStackTrace();
                resetAfterCapture();
                EventBus.getDefault().post(new PreviewStoppedEvent());
                EventBus.getDefault().post(new CameraTakeFailEvent());
            }

            // Restores the ringer mode saved before the capture, after either outcome.
            if (!this.silentShutter && mgr != null) {
                mgr.setRingerMode(mode);
            }

        }
    }

    public void onCameraReady() {
    }

    /**
     * Returns the view for the current preview mode; null only if the mode matches none of the
     * four.
     */
    public View getFocusView() {
        View focusView = null;
        if (cameraConfig.previewMode == PreviewModes.PreviewMode.GL_SURFACE_VIEW) {
            focusView = previewFrame.getGLSurfaceView();
        } else if (cameraConfig.previewMode == PreviewModes.PreviewMode.SURFACE_VIEW) {
            focusView = previewFrame.getSurfaceView();
        } else if (cameraConfig.previewMode == PreviewModes.PreviewMode.TEXTURE_VIEW) {
            focusView = previewFrame.getTextureView();
        }else if (cameraConfig.previewMode == PreviewModes.PreviewMode.CUSTOM_VIEW) {
            focusView = previewFrame.getCustomCameraView();
        }
        return focusView;
    }

    /**
     * 打开自动聚焦
     *
     * @param fromTouch
     */
    public void startTouchFocus(boolean fromTouch) {
        boolean focusActive = false;
        View focusView = getFocusView();
        if (focusView != null) {
            this.touchFocusPending = false;
            this.lastFocusTime = System.currentTimeMillis();
            // Focuses at the focus view's center, e.g. (540, 960) for a 1080x1920 view. If there
            // is no view, or the focus manager doesn't start a focus, FocusTimeoutTask ends the
            // attempt after 1000 ms.
            focusActive = this.focusManager.onTouchFocus(focusView.getWidth() / 2, focusView.getHeight() / 2, 0, fromTouch, false);
        }
        if (!focusActive) {
            this.handler.postDelayed(new FocusTimeoutTask(this), 1000);
        }
    }

    public void setFlashModeFromUser(String value) {
        // Empty or null values are ignored; the stored mode is the one startPreviewSession
        // reapplies and onSaveInstanceState saves.
        if (!TextUtils.isEmpty(value)) {
            this.flashMode = value;
            CameraController.getInstance().setFlashMode(value);
        }
    }

    public void switchCamera() {
        // Refused unless canTakePicture holds. It runs the pause and resume halves directly,
        // without lifecycle calls, with focusing set so the gate stays closed until the new
        // preview starts.
        if (this.canTakePicture()) {
            this.focusing = true;
            this.cameraId = CameraHolder.getInstance().toggleCameraId(this.cameraId);
            this.previewFrame.showCover();
            this.onPauseBeforeSuper();
            this.onPauseAfterSuper();
            this.restartPreviewPending = true;
            this.onResumeBeforeSuper();
            this.onResumeAfterSuper();
        }
    }

    private void updateFocusIndicator() {
        boolean exposureEnabled = CameraController.getInstance().isFrontFacing();
        View view = getFocusView();
        this.focusManager.calculateMatrix(view, exposureEnabled, displayOrientation);
    }

    public int getZoom() {
        return CameraController.getInstance().getZoom();
    }

    public void setRotation(int rotation) {
        if (!canTakePicture()) return;
        if (!canSetRotation()) return;
        // On flagged devices a rotation value of 9 is sent as 10.
        if (DeviceFeature.isMx4Device() && rotation == 9) {
            rotation = 10;
        }
        CameraController.getInstance().setRotation(rotation);
    }

    public boolean isFaceDetectionSupported() {
        return CameraController.getInstance().isFaceDetectionSupported();
    }

    public boolean canSetRotation() {
        return CameraController.getInstance().canSetRotation(isGlSurfaceViewMode());
    }

    public boolean hasFlashSupport() {
        return CameraController.getInstance().isAutoFocusSupported();
    }

    public boolean hasMultipleCameras() {
        return CameraHolder.getInstance().getNumberOfCameras() > 1;
    }

    public boolean isAutoExposureSupported() {
        return CameraController.getInstance().isFrontFacing();
    }

    public boolean isFlashSupported() {
        return CameraController.getInstance().isFlashSupported();
    }

    public int getOrientation() {
        // Returns 0 before the listener exists.
        return orientationListener != null ? orientationListener.getOrientation() : 0;
    }

    protected void onGlSurfaceReady() {
    }

    /** Starts a GL-mode preview on the camera surface; no filter renderer draws it in this build. */
    protected void onPreviewReady() {
        // Binds the holder stored by surfaceChanged; if that is still null, the preview starts
        // with no target.
        cameraModel.setPreviewDisplay(surfaceHolder);
        startGlPreview();
    }

    protected void glAfterStartPreview() {
        CLog.i("Camera_CameraFragment", "glAfterStartPreview");
        this.handler.post(new GlAfterStartTask(this));
    }

    protected void onPictureStart() {
    }

    protected void onBeforeCapture() {
    }

    /**
     * 预览帧回调，首帧到达时隐藏遮罩
     */
    protected void onPreviewFrame2(byte[] jpeg) {
        // Hides the cover on the first frame after a resume or camera switch, then passes every
        // frame's bytes to the config callback.
        if (this.restartPreviewPending) {
            this.previewFrame.hideCover();
            this.restartPreviewPending = false;
        }
        if (cameraConfig.callback != null) {
            cameraConfig.callback.onPreviewFrame(jpeg);
        }

    }

    /**
     * 拍照完成后，部分小米机型先停止预览，然后重新开始预览
     */
    private void resetAfterCapture() {
        // For one device model always, and for another only when flash is on or auto, the preview
        // is stopped before the session is rebuilt.
        if ("M040".equals(Build.MODEL) || "MI 3".equals(Build.MODEL) && this.flashMode != null && (this.flashMode.equals(Camera.Parameters.FLASH_MODE_ON) || this.flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO))) {
            cameraModel.stopPreview();
        }
        // The buffered frame callback is dropped, then reinstalled by startPreviewSession unless
        // the device is special-preview.
        CameraController.getInstance().setPreviewCallbackWithBuffer((Camera.PreviewCallback) null);
        this.startPreviewSession();
        try {
            cameraModel.releasePreview();
        } catch (Exception e) {
            e.printStackTrace();
            this.focusing = false;
            EventBus.getDefault().post(new CameraErrorEvent());
        }
    }

    /**
     * 点击屏幕->焦点设置
     */
    public void onTouchFocus(MotionEvent e, boolean fromTouch) {
        // A tap focuses only when the ready delay has passed, both the model and the controller
        // support focus, and focus isn't fixed; the tap's view coordinates go to the focus
        // manager.
        if (isPreviewReady() && cameraModel.isFocusSupported() && !cameraConfig.fixedFocus && CameraController.getInstance().isAutoFocusSupported()) {
            this.touchFocusPending = false;
            this.lastFocusTime = System.currentTimeMillis();
            this.focusManager.onTouchFocus(e.getX(), e.getY(), 0, fromTouch, true);
        }
    }

    /**
     * 由子类重写-相机具体配置
     */
    protected abstract T createCameraModel();

    /**
     * 保存照片
     */
    protected void savePicture(byte[] jpeg, int displayOrientation, int orientation) {
        // The pending task is taken and cleared before delivery, so each capture is delivered at
        // most once; with no task the JPEG is dropped.
        CaptureTask task = captureTask;
        captureTask = null;
        if (task != null) {
            // Decodes using the JPEG rotation computed in onPictureTaken.
            task.deliver(CaptureTask.decode(jpeg, displayOrientation));
            onPictureSaved(task, task.saveMode);
        }
    }

    /** Called once a picture asked for through takePicture has been handed over. */
    public void onPictureSaved(CaptureTask task, CameraGlView.SaveMode saveMode) {
    }

    /** Takes a picture once the camera has focused; the callback gets it upright. */
    public void takePicture(CaptureCallback callback, CameraGlView.SaveMode saveMode) {
        // Replaces any unfinished earlier task. With autofocus the snapshot starts when focusing
        // ends; otherwise beginSnapshot starts it now.
        captureTask = new CaptureTask(callback, saveMode);
        snapshotPending = true;
        if (CameraController.getInstance().isAutoFocusSupported() && !cameraConfig.fixedFocus) {
            autoFocus();
        } else {
            beginSnapshot();
        }
    }

    public Camera.Size getPreviewSize() {
        return CameraController.getInstance().getPreviewSize();
    }

    public boolean supportsZoom() {
        return CameraController.getInstance().isZoomSupported();
    }

    public int getMaxZoom() {
        return CameraController.getInstance().getMaxZoom();
    }

    public void setZoom(int zoom) {
        CameraController.getInstance().setZoom(zoom);
    }

    public boolean isFacingBack() {
        return CameraController.getInstance().isBackCamera();
    }

    public void setFlashMode(String mode) {
        setFlashModeFromUser(mode);
    }

    /** Off: the sensors no longer refocus the camera; a touch still does. */
    public void setFocusEnabled(boolean enabled) {
        cameraConfig.disableAutoFocus = !enabled;
    }

    /** Filter settings for the GL renderer, which this build doesn't attach. */
    protected void applyFilterParams(FilterParams params) {
    }

    /**
     * 由子类重写-配置模块
     */
    protected abstract V createConfig();


    /*-------------------------------------private classes---------------------------------*/
    @TargetApi(14)
    class TextureListener implements TextureView.SurfaceTextureListener {
        private TextureListener() {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Mirrors surfaceChanged for texture mode: a null surface is ignored, and a preview
            // starts only from PREVIEW_STOPPED.
            if (surface == null) {
                CLog.i("Camera_CameraFragment", "surface == null");
                return;
            }

            if (destroyed || isDetached()) return;
            surfaceTexture = surface;
            CLog.i("Camera_CameraFragment", "surfaceChanged mCameraModel.getCameraState() = " + cameraModel.getCameraState());
            if (cameraModel.getCameraState() == PREVIEW_STOPPED) {
                startPreview();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }


        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceTexture = null;
            focusing = false;
            // Returning false tells TextureView not to release the texture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }


    class PreviewCallbackImpl implements Camera.PreviewCallback {
        private PreviewCallbackImpl() {
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Marks a frame as seen for PreviewTimeoutTask before the frame is handled.
            frameReceived = true;
            onPreviewFrame2(data);
            // Handing the buffer back lets the buffered preview callback fill it with the next
            // frame; legacy devices skip this step.
            if (!DeviceFeature.isLegacyDevice()) {
                camera.addCallbackBuffer(data);
            }
        }
    }



    class CameraThread extends Thread {
        final BaseCameraFragment<T, V> fragment = BaseCameraFragment.this;

        private CameraThread() {
        }

        public void run() {
            super.run();
            CLog.d("Camera_CameraFragment", "CameraThread mCurCameraId = " + cameraId);
            // Runs off the main thread. The open is bracketed by the opening and opened callbacks
            // and starts the ready delay; the preview is posted only if a surface already exists,
            // and otherwise a later surface callback starts it.
            if (cameraId != -1) {
                BaseCameraFragment.this.notifyCaptureStart();
                cameraModel.openCamera(cameraId);
                BaseCameraFragment.this.notifyCaptureEnd();
                BaseCameraFragment.this.scheduleReadyFlag();
                if (surfaceHolder != null || surfaceTexture != null) {
                    handler.post(new PreviewStartTask(this));
                }
            } else {
                EventBus.getDefault().post(new CameraErrorEvent());
            }

        }
    }


    /** Starts the preview on the handler once CameraThread has opened the camera. */
    class PreviewStartTask implements Runnable {
        PreviewStartTask(CameraThread thread) {
        }

        public void run() {
            // Rechecked on the handler, because a surface callback may have started the preview in
            // the meantime.
            if (cameraModel.getCameraState() == PREVIEW_STOPPED) {
                startPreview();
            }
        }
    }

    final class PictureCallbackImpl implements Camera.PictureCallback {
        private PictureCallbackImpl() {
        }

        @Override
        public void onPictureTaken(byte[] jpeg, Camera camera) {
            CLog.i("Camera_CameraFragment", "JpegPictureCallback onPictureTaken");
            // State returns to IDLE first; with restartPreviewAfterCapture set, the preview
            // restarts before the JPEG is examined.
            BaseCameraFragment.this.cameraModel.setCameraState(IDLE);
            if (cameraConfig.restartPreviewAfterCapture) {
                BaseCameraFragment.this.resetAfterCapture();
            }
            if (!BaseCameraFragment.this.destroyed) {
                // Null data restarts the preview without delivering, and the pending CaptureTask
                // stays set.
                if (jpeg == null) {
                    BaseCameraFragment.this.resetAfterCapture();
                } else {
                    if (!cameraConfig.restartPreviewAfterCapture && isGlSurfaceViewMode() && DeviceFeature.isOwnBrandDevice()) {
                        BaseCameraFragment.this.onPictureStart();
                    }

                    // A JPEG of exactly 6017 bytes is handled as a failed capture: the preview
                    // restarts and a take-fail event is posted.
                    if (jpeg.length == 6017) {
                        BaseCameraFragment.this.resetAfterCapture();
                        EventBus.getDefault().post(new CameraTakeFailEvent());
                    } else {
                        // The rotation comes from the JPEG, the camera facing, the cached front or
                        // rear image orientation, and the device orientation.
                        int displayOrientation = ImageProcessor.getJpegOrientation(jpeg, CameraController.getInstance().isFrontFacing(), CameraController.getInstance().isFrontFacing() ? SizeCache.getFrontImageOrientation() : SizeCache.getRearImageOrientation(), orientationListener.getOrientation());
                        BaseCameraFragment.this.savePicture(jpeg, displayOrientation, orientationListener.getOrientation());
                        BaseCameraFragment.this.busy = false;
                    }
                }
            }
        }
    }

    final class AutoFocusCallbackImpl implements Camera.AutoFocusCallback {
        private AutoFocusCallbackImpl() {
        }

        public void onAutoFocus(boolean success, Camera camera) {
            CLog.i("Camera_CameraFragment", "AutoFocusCallback focused = " + success);
            // Cancels the 6000 ms reset first so it can't also end this attempt.
            handler.removeCallbacks(focusResetTask);
            if (!destroyed) {
                // beginSnapshot queues the capture, then the state goes to IDLE before the focus
                // manager hears the result.
                beginSnapshot();
                cameraModel.setCameraState(IDLE);
                focusManager.onAutoFocus(success);
            }
        }
    }

    class FocusResetRunnable implements Runnable {
        private FocusResetRunnable() {
        }

        public void run() {
            if (!BaseCameraFragment.this.destroyed) {
                BaseCameraFragment.this.beginSnapshot();
                // Unlike the normal callback, this timeout leaves the state at
                // SNAPSHOT_IN_PROGRESS while a snapshot is pending; otherwise it returns to IDLE.
                cameraModel.setCameraState(snapshotPending ? SNAPSHOT_IN_PROGRESS : IDLE);
                focusManager.onAutoFocus(false);
            }
        }
    }


    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        /**
         * Returning true from onDown lets the detector go on to report onSingleTapUp.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            boolean toReturn = false;
            // Taps before the preview is ready are not consumed and trigger no focus.
            if (BaseCameraFragment.this.isPreviewReady()) {
                BaseCameraFragment.this.onTouchFocus(e, true);
                toReturn = true;
            }

            return toReturn;
        }
    }

    /** Shows FocusManager's focus states on the preview's focus ring. */
    static class IndicatorCallback implements CameraCallback {
        private final FocusIndicator ring;

        IndicatorCallback(FocusIndicator ring) {
            this.ring = ring;
        }

        @Override
        public void onPreviewStart() {
            ring.showStart();
        }

        @Override
        public void onFocusTouch(float x, float y, int width, int height, boolean focusNow) {
            // Places the ring at the focus point within the view's size; each of the other
            // callbacks switches the ring's displayed state.
            ring.setPosition(x, y, width, height, focusNow);
        }

        @Override
        public void onPreviewStop() {
            ring.showSuccess();
        }

        @Override
        public void onCaptureStart() {
            ring.showFail();
        }

        @Override
        public void onCaptureEnd() {
            ring.clear();
        }

        @Override
        public void onRelease() {
            ring.hide();
        }
    }
}
