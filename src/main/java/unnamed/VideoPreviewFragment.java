/*
 * Base camera fragment for a video call: it builds the YUV video view, wires its renderer
 * callbacks, picks the preview size and passes camera frames to the RTC manager. onCreateView
 * settles previewStarted before anything reads it. When previewStarted is false,
 * CameraCallbacks.onPreviewFrame also beautifies the NV21 bytes and delivers them itself.
 * onViewCreated then runs the subclass hooks and setup steps in a fixed order. Runtime permissions
 * use request code 107, and results go to one stored PermissionCallback. The permission and
 * audio-tip dialogs are each built once and reused.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.core.PreviewBeautyJni;
import com.renvozo.flycamera.LibYUVWrapper;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频通话预览界面
 * 1.摄像头相关操作，包括摄像头参数设置，摄像头数据获取等
 */
public abstract class VideoPreviewFragment extends BaseCameraFragment {
    static final String TAG = VideoPreviewFragment.class.getSimpleName();
    /**
     * Shows preview frames and hosts the renderer callbacks wired in onCreateView and
     * selectCameraId.
     */
    protected VideoYuvView videoView;

    protected Context context;
    protected CameraModel settings;

    /**
     * Set in CameraCallbacks.selectSize and null until then, which onPreviewFrame checks before
     * using it.
     */
    protected CameraSize previewSize;
    /**
     * Turns false on devices VideoChatOpenTimeUtils reports as unsupported; false makes
     * onPreviewFrame beautify and deliver raw frames itself.
     */
    protected boolean previewStarted = true;
    /**
     * Set from isAutoExposureSupported() in onCameraOpened, and selects the rotate branch in
     * onPreviewFrame.
     */
    protected boolean mirrored; // 是否镜像
    /**
     * Reallocated only when the frame length changes, so frames of the same size reuse it.
     */
    protected byte[] rotatedBuffer; // 用来做数据翻转，不能把原数据进行反转

    /**
     * Built lazily by showPermissionDialog when no guide items load; DismissPermissionDialogClick
     * dismisses it.
     */
    CommonDialog permissionDialog;
    /**
     * Built once with the first call's title and items; later calls only show it again.
     */
    private ListDialog sizeDialog; // 设置的Dialog
    CommonDialog audioPermissionDialog; // 声音的提示

    /**
     * Holds the callback of the latest requestPermissions call that had to ask; a newer request
     * replaces it.
     */
    protected PermissionCallback permissionCallback;

    /**
     * Requests audio focus in applyParameters and abandons it in onDestroy.
     */
    private AudioFocusHelper videoManager;

    /**
     * Cleared when the user taps the tip button, so the tip shows at most once until
     * setAudioTipEnabled(true).
     */
    boolean showAudioTip = true; // 显示声音提示

    /**
     * Cleared by setFpsRange; while false, onPause skips applying displayRotation2.
     */
    private boolean resumeDisplayEnabled = true; // 是否能够设置屏幕翻转的角度显示

    /**
     * -1 means unset, and onPause applies the value only when it is set.
     */
    private int displayRotation2 = -1; // 配置的角度

    /**
     * This pair is updated by SharedContextListener on each drawn frame, in debug builds only.
     */
    int frameCount = 0; // 用于计算帧的数量，用于FPS的统计
    long frameCountStartTime = 0; // 用于记录帧的时间
    /**
     * A separate FPS window for raw camera frames, counted in CameraCallbacks.onPreviewFrame.
     */
    private int fpsFrameCount = 0; // 用于计算FPS帧的数量
    private long fpsStartTime = 0; // 用于计算FPS的时间

    /**
     * One shared instance, so FirstFrameListener posts the same runnable each time.
     */
    Runnable updatePreviewRunnable = new UpdatePreviewRunnable(this);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();

        videoView = new VideoYuvView(context, this);
        // The support check must run before RtcManager.init and configureTexture, since both read
        // previewStarted.
        if (!VideoChatOpenTimeUtils.isSupportedDevice(context)) {
            previewStarted = false;
        }

        RtcManager.getInstance().init(context, previewStarted);
        View view = inflater.inflate(getLayoutId(), container, false);

        videoView.configureTexture(previewStarted);
        videoView.setOnGLThreadPrepared(new GLThreadListener(this));
        videoView.setNativeListener(new NativeErrorListener(this));

        // Registers videoView with the base camera class as the preview target.
        setPreviewTarget(videoView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Steps run in order: subclass ready flag, audio focus, preview cover, camera callbacks
        // with EventBus, then the subclass views.
        scheduleReadyFlag();
        applyParameters();

        setupPreview();
        selectCameraId();
        setupViews();
    }

    /**
     * Creates the audio-focus helper; onDestroy calls abandonFocus on it without a null check, so
     * an override must still set videoManager.
     */
    protected void applyParameters() {
        videoManager = new AudioFocusHelper(context, null);
        videoManager.requestFocus();
    }

    protected void setupPreview() {
        previewFrame.getCoverView().setVisibility(View.INVISIBLE);
    }

    protected void selectCameraId() {
        // The check keeps a repeated call from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // TextureListener feeds the surface texture to setPreviewTexture, SharedContextListener
        // forwards contexts and frames to the RTC manager, and FirstFrameListener starts the
        // orientation listener after the first frame.
        videoView.setOnPreparedStartPreview(new unnamed.TextureListener(this));



        videoView.setOnTextureListener(new SharedContextListener(this));

        videoView.setFirstFrameRenderCallback(new FirstFrameListener(this));
    }

    @Override
    protected CameraModel createCameraModel() {
        settings = new CameraModel();
        return settings;
    }

    @Override
    protected PreviewModes createConfig() {
        // Previews into previewFrameLayout, cropped to fit, with the flash off and auto exposure
        // on; rotation is fixed except where isHtcT329t returns true.
        cameraConfig = new PreviewModes();
        cameraConfig.previewMode = PreviewModes.PreviewMode.CUSTOM_VIEW;
        cameraConfig.previewFrameId = R.id.previewFrameLayout;
        cameraConfig.flashMode = "off";
        cameraConfig.scaleMode = PreviewModes.FitMode.CROP;
        if (!VideoChatOpenTimeUtils.isHtcT329t()) {
            cameraConfig.fixedRotation = true;
        }

        cameraConfig.autoExposure = true;
        // CameraCallbacks receives camera state and frames; its selectSize and onPreviewFrame do
        // the real work.
        cameraConfig.callback = new CameraCallbacks();
        return cameraConfig;
    }

    protected void onPreviewFrame(byte[] data, int width, int height) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // The GL thread resumes after the base class, and the wake lock is held until onStop.
        videoView.resumeGlThread();

        MaskCallManager.getInstance().acquireWakeLock(context);
    }

    @Override
    public void onPause() {
        // Applies the configured rotation only when one was set and setFpsRange has not turned it
        // off, and does so before the base pause.
        if (displayRotation2 != -1 && resumeDisplayEnabled) {
            videoView.setDisplayOrientation(displayRotation2);
        }
        super.onPause();
        videoView.pauseGlThread();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the wake lock taken in onResume.
        MaskCallManager.getInstance().releaseWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        videoManager.abandonFocus();

        // 销毁对象
        EventBus.getDefault().unregister(this);
        // Drops the NativeErrorListener so native errors no longer reach this fragment.
        videoView.setNativeListener(null);
    }


    /**
     * 设置默认角度输出
     *
     * @param angle 默认角度
     */
    protected void setDisplayRotation(int angle) {
        // Passing -1 clears the setting, because onPause skips -1.
        displayRotation2 = angle;
    }

    /**
     * 关闭YUV数据角度翻转
     */
    protected void setFpsRange() {
        // Its only effect here is that onPause stops applying displayRotation2.
        resumeDisplayEnabled = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 107 is handled, the code requestPermissions uses.
        if (requestCode == 107) {
            // 权限的设定
            int denied = 0;
            int granted = 0;
            int len = grantResults.length;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    granted++;
                } else {
                    denied++;
                }
            }
            if (permissionCallback != null) {
                // An empty result gives granted, denied and len all 0, so it skips the granted
                // branch and, since denied equals len, reaches onDenied.
                if (len > 0 && granted == len) {
                    permissionCallback.onResult(true);
                } else {
                    // Example: two permissions with one granted and one denied gives denied 1 of
                    // len 2, so the raw arrays go to onRequestPermissionsResult.
                    if (denied == len) {
                        permissionCallback.onDenied(permissions);
                    } else {
                        permissionCallback.onRequestPermissionsResult(permissions, grantResults);
                    }
                }
            }
        }
    }

    /**
     * 获取权限
     */
    protected void requestPermissions(String[] permissions, PermissionCallback callback) {
        // Only permissions currently denied are asked for; for instance, fine denied and coarse
        // granted asks for fine alone.
        int len = permissions.length;
        List<String> permissionList = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            String permission = permissions[i];
            int result = PermissionUtils.checkPermissionStatus(getContext(), permission);
            if (result == PackageManager.PERMISSION_DENIED) {
                permissionList.add(permission);
            }
        }

        // With nothing to ask, the callback gets onResult(false) at once and is not stored, so
        // false means already granted rather than newly granted.
        if (permissionList.size() == 0) {
            callback.onResult(false);
        } else {
            // Stored before the request so onRequestPermissionsResult can route the answer.
            permissionCallback = callback;
            String[] permissions1 = new String[permissionList.size()];
            permissionList.toArray(permissions1);
            PermissionUtils.requestPermissions(this, permissions1, 107);
        }
    }

    /**
     * 摄像头事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraEvent event) {
        super.onEvent(event);
        // The base class sees the event first; the dialog only shows while the activity exists and
        // is not finishing.
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            // 系统版本低于6.0时提示去设置摄像头权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showPermissionDialog(getString(R.string.set_camera_permission_tips), getActivity());
            }
        }
    }

    public void showPermissionDialog(String source, Context context) {
        ArrayList<ConfigItem> sizes = PermissionGuideConfig.load(context);
        if(sizes != null && !sizes.isEmpty()) {
            String[] buffer = new String[sizes.size()];
            // Each item's value becomes a row at the same index as in sizes, so
            // PermissionItemClickListener can map a position back to its item.
            for (int i = 0; i < buffer.length; ++i) {
                ConfigItem item = sizes.get(i);
                buffer[i] = item.value;
            }

            // Built only once: a later call with a different title or newly loaded items still
            // shows the first dialog.
            if(sizeDialog == null) {
                sizeDialog = new ListDialog.Builder(context).setTitle(source).setItems(buffer)
                        .setItemClickListener(new PermissionItemClickListener(this, sizes, context)).create();
            }

            if(!sizeDialog.isShowing()) {
                sizeDialog.show();
            }
        } else {
            // The fallback dialog is also built once, with the first message; it cannot be
            // cancelled, so its OK button closes it.
            if (permissionDialog == null) {
                permissionDialog = new CommonDialog(context, R.style.common_dialog);
                permissionDialog.setTitle(R.string.set_permission);
                permissionDialog.setMessage(source);
                permissionDialog.setCancelable(false);
                permissionDialog.setPositiveText(R.string.ok);
                permissionDialog.setPositiveListener(new DismissPermissionDialogClick(this));
            }
            // The isShowing checks stop a second show of a dialog that is already on screen.
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
    }

    public void setAudioTipEnabled(boolean on) {
        // Setting true lets the tip show again after the user dismissed it.
        showAudioTip = on;
    }

    /**
     * 显示没有Audio权限的提示
     */
    public void showAudioPermissionDialog() {
        if (showAudioTip) {
            // Built once from the activity as a non-cancellable single-button dialog, whose button
            // clears showAudioTip and dismisses it.
            if (audioPermissionDialog == null) {
                audioPermissionDialog = new CommonDialog(getActivity());
                audioPermissionDialog.setTitle(R.string.set_permission);
                audioPermissionDialog.setMessage(R.string.set_audio_permission_tips);
                audioPermissionDialog.setCancelable(false);
                audioPermissionDialog.setSingleButton();
                audioPermissionDialog.setCancelText(R.string.ok_know);
                audioPermissionDialog.setCancelListener(new DismissAudioTipClick(this));
            }
            if (!audioPermissionDialog.isShowing()) {
                audioPermissionDialog.show();
            }
        }
    }

    public void requestLocationPermission(PermissionCallback callback) {
        // Asks for both fine and coarse location; requestPermissions drops any already granted.
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        requestPermissions(permissions, callback);
    }

    /**
     * Memory sets a preferred height and the order of ratios, matchSizeByRatio tries each ratio,
     * and the nearest height wins as a last resort; the result is null only when sizes is null or
     * holds no non-null entry.
     */
    private CameraSize pickPreviewSize(ArrayList<CameraSize> sizes, long totalMemory, int screenWidth, int screenHeight) {
        Logger3.error("totalMemory:", "" + totalMemory);
        boolean fitAspectRatio = false;
        CameraSize prefered;
        // Tiers in bytes: up to 1 GiB (1073741824) prefers height 240 and tries 4:3 first, up to 2
        // GiB prefers 360, and anything above prefers 480.
        if(totalMemory > 0) {
            if(totalMemory <= 1073741824) {
                fitAspectRatio = true;
                prefered = new CameraSize(480, 240);
            } else if(totalMemory > 1073741824 && totalMemory <= 2L * 1073741824) {
                prefered = new CameraSize(480, 360);
            } else {
                prefered = new CameraSize(640, 480);
            }
        } else {
            // Zero or negative memory means the lookup failed, so a toast is shown and the middle
            // 480x360 tier is used.
            DebugHelper.showToast(context, "totalMemory got failed, please contact developer.");
            prefered = new CameraSize(480, 360);
        }

        CameraSize defaultSize = null;
        if(sizes == null) {
            defaultSize = null;
        } else {
            int prefHeight = prefered.height;
            // The screen ratio is only tried after both 16:9 and 4:3 fail.
            double screenRatio = (double)screenWidth / screenHeight;

            if(fitAspectRatio) {
                defaultSize = matchSizeByRatio(sizes, 4 / 3D, prefHeight);
                if(defaultSize == null) {
                    defaultSize = matchSizeByRatio(sizes, 16 / 9D, prefHeight);
                }
                if(defaultSize == null) {
                    defaultSize = matchSizeByRatio(sizes, screenRatio, prefHeight);
                }
            } else {
                // Example: on a 3 GiB device prefHeight is 480; given 1280x720 and 640x480, 16:9
                // matches 1280x720 first, so it wins over the 4:3 size whose height is closer.
                defaultSize = matchSizeByRatio(sizes, 16 / 9D, prefHeight);
                if(defaultSize == null) {
                    defaultSize = matchSizeByRatio(sizes, 4 / 3D, prefHeight);
                }
                if(defaultSize == null) {
                    defaultSize = matchSizeByRatio(sizes, screenRatio, prefHeight);
                }
            }

            if(defaultSize == null) {
                Logger3.warn(TAG, "No preview size match the aspect ratio");
                // With no ratio match, the non-null size with height closest to prefHeight wins;
                // ties keep the earlier size because the test is strict.
                double minDiff = Double.MAX_VALUE;
                for(int i = 0; i < sizes.size(); ++i) {
                    CameraSize size = sizes.get(i);
                    if(size != null) {
                        if(Math.abs(size.height - prefHeight) < minDiff) {
                            defaultSize = size;
                            minDiff = Math.abs(size.height - prefHeight);
                            continue;
                        }
                    }
                }
            }
        }

        return defaultSize;
    }

    /**
     * Returns the size within 0.1 of the ratio whose height is closest to perferedHeight, or null;
     * null and zero-height entries are skipped, and ties keep the first.
     */
    private CameraSize matchSizeByRatio(ArrayList<CameraSize> sizes, double ratio, int perferedHeight) {
        CameraSize result = null;
        double minDiff = Double.MAX_VALUE;
        for(int i = 0; i < sizes.size(); ++i) {
            CameraSize size = sizes.get(i);
            if(size != null && size.height != 0) {
                double sizeRatio = (double)size.width / size.height;
                // Example: 16:9 is about 1.778, so 1280x720 passes while 640x480 at 1.333 is
                // rejected.
                if(Math.abs(sizeRatio - ratio) > 0.1) {
                    continue;
                }
                if(Math.abs(size.height - perferedHeight) < minDiff) {
                    result = size;
                    minDiff = Math.abs(size.height - perferedHeight);
                    continue;
                }
            }
        }
        return result;
    }

    /**
     * Inflated in onCreateView; createConfig names previewFrameLayout as the preview frame id.
     */
    protected abstract int getLayoutId();

    /**
     * Called first in onViewCreated, before audio focus and preview setup.
     */
    protected abstract void scheduleReadyFlag();

    /**
     * Called through updatePreviewRunnable after the first frame renders.
     */
    protected abstract void initOrientationListener();

    /**
     * Called last in onViewCreated.
     */
    protected abstract void setupViews();

    /**
     * Called by GLThreadListener when the renderer starts.
     */
    protected abstract void onPreviewResumed();

    // 摄像头状态及数据回调
    class CameraCallbacks implements ConfigCallback {
        private CameraCallbacks() {
        }

        public void onCameraOpenFailed() {

        }

        @Override
        public void onCameraOpened() {
            // mirrored takes the same value passed to startPreview, so the view and the byte path
            // agree.
            videoView.startPreview(isAutoExposureSupported());
            mirrored = isAutoExposureSupported();
        }

        public void onCameraClosed() {

        }

        @Override
        public void onPreviewStarted() {
            videoView.resetCameraOpened();
        }

        @Override
        public void onPreviewStopped() {

        }

        public void onFocusStarted() {

        }

        public void onFocusFinished() {

        }

        public void onFocusCanceled() {

        }

        @Override
        public void onCameraError() {

        }

        @Override
        public void onResourcesReleased() {

        }

        @Override
        public CameraSize selectSize(ArrayList<CameraSize> sizes) {
            // Always returns null; the two-argument overload does the selection.
            return null;
        }

        @Override
        public CameraSize selectSize(ArrayList<CameraSize> sizes, CameraSize currentSize) {
            // Falls back to the camera's current size when nothing is picked, so previewSize is
            // non-null afterwards only if currentSize is.
            previewSize = pickPreviewSize(sizes, DeviceInfo.getTotalMemory(getActivity()),
                    ScreenUtils.getScreenWidth(context),
                    ScreenUtils.getScreenHeight(context));

            if (previewSize == null) {
                previewSize = currentSize;
            }

            // Reported as width x height, for example 640x480.
            StatsReporter2.getInstance().setResolution(previewSize.width + "x" + previewSize.height);

            videoView.setPreviewSize(previewSize);

            // A new CameraSize is returned, so the caller cannot change previewSize through it.
            return new CameraSize(previewSize.width, previewSize.height);
        }

        @Override
        public void onPreviewFrame(byte[] data) {
            // Every frame goes to the view first, whatever previewStarted is.
            videoView.pushYUVData(data);

            // 打印FPS
            if (ServerConfig.isDebug()) {
                if (System.currentTimeMillis() - fpsStartTime >= 1000) {
                    Logger3.debug("enVideosFps:", fpsFrameCount + ", onPreviewFrame");
                    fpsFrameCount = 0;
                    fpsStartTime = System.currentTimeMillis();
                }

                fpsFrameCount++;
            }

            // This path counts stats and delivers bytes only when previewStarted is false;
            // SharedContextListener counts its own frames in onDrawFrame.
            if (!previewStarted) {
                StatsReporter2.getInstance().countFrame();
                StatsReporter2.getInstance().setStartTime(System.currentTimeMillis());

                // 调用美颜处理，此时数据格式为NV21
                if (previewSize != null && data != null) {
                    // init runs with the current preview size on every frame before the data is
                    // beautified in place.
                    PreviewBeautyJni.getInstance().init(previewSize.width, previewSize.height);
                    PreviewBeautyJni.getInstance().nv21DataBeauty(data, 0x6);
                    Logger3.debug(TAG, "deliverFrame, " + System.currentTimeMillis() + ", " + data.length);

                    // 前置摄像头需要水平镜像
                    if (mirrored) {
                        // For example, a 640x480 NV21 frame is 460800 bytes; the buffer is
                        // replaced only when that length changes.
                        if (rotatedBuffer == null || rotatedBuffer.length != data.length) {
                            rotatedBuffer = new byte[data.length];
                        }

                        // The I420 result goes out with final argument 1, while the other branch
                        // sends the NV21 data unchanged with 3.
                        LibYUVWrapper.NV21ToI420Rotate(data, rotatedBuffer, previewSize.width, previewSize.height, 0, true);
                        RtcManager.getInstance().deliverFrame(rotatedBuffer, previewSize.width, previewSize.height, 0, 0, 0, 0, 90,
                                System.currentTimeMillis(), 1);
                    } else {
                        RtcManager.getInstance().deliverFrame(data, previewSize.width, previewSize.height, 0, 0, 0, 0, 90,
                                System.currentTimeMillis(), 3);
                    }
                }
            }
        }

        @Override
        public void onPreviewSizeChanged(int surfaceWidth, int surfaceHeight) {
            
        }
    }
}
