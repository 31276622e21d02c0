/*
 * Runs a still-photo camera screen: it builds the preview configuration, feeds preview frames to a
 * background face detector and picks preview sizes for the camera model. CameraStateListener
 * receives the camera callbacks and posts follow-up tasks on the fragment's handler, which
 * onDestroy clears. The face detector is created in onActivityCreated, resumed in onResume and
 * paused in onPause, so those lifecycle calls need onActivityCreated to have run first. Permission
 * failures arrive as EventBus events and open either a plain dialog or a list of settings guides.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renvozo.camera.ui.FaceView;
import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.WheeFocusLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraPhotoFragment extends BaseCameraFragment implements CameraModeHost {
    private static final String TAG = CameraVideoFragment.class.getName();
    /**
     * Key for every UserPreferences lookup here, both camera facing and camera type, so it should
     * be set through setCameraId before the config is built.
     */
    long cameraId;
    private CameraStateListener callbacks;
    private WheeFocusLayout focusLayout;
    private PreviewFrameLayout previewFrameLayout;
    private FilterStateFlags effectParam;
    /**
     * Reported by isBusy; cleared when a CameraTakeFailEvent arrives.
     */
    private boolean photoTaken = false;
    private Dialog dialog;
    private ListDialog listDialog;
    private int rotation;
    /**
     * Package-private so DismissOnClickListener can dismiss it; onPause dismisses it and drops it,
     * so the next showPermissionDialog builds a fresh one.
     */
    CommonDialog permissionDialog;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_camera_realtime, container, false);
        effectParam = new FilterStateFlags(true, false, false, false);
        previewFrameLayout = (PreviewFrameLayout) result.findViewById(R.id.camera_preview_frame_layout);
        focusLayout = (WheeFocusLayout) result.findViewById(R.id.camera_focus_layout);
        focusLayout.initView(getActivity());
        faceView = (FaceView) result.findViewById(R.id.camera_face_view);
        faceView.setVisibility(View.VISIBLE);
        faceView.loadDrawables(R.color.transperant, R.color.transperant);

        // Inflates the realtime camera layout and binds the focus layout and face overlay;
        // faceView must be set here because onActivityCreated hands it to the face detector.
        setupViews();
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The FaceDetectThread constructor starts its worker thread at once; the thread sleeps
        // paused until onResume calls resumeDetection.
        faceDetector = new FaceDetectThread(getActivity(), faceView, new OrientationSupplier(this));
        faceDetector.initDetector();
    }

    private void setupViews() {
    }

    @Override
    protected CameraModel createCameraModel() {
        return new CameraModel();
    }

    @Override
    protected PreviewModes createConfig() {
        // Stored in the shared cameraConfig field, which DelayedTurnOffTask checks and onDestroy
        // nulls.
        cameraConfig = new PreviewModes();
        cameraConfig.flashMode = "off";
        cameraConfig.previewMode = PreviewModes.PreviewMode.GL_SURFACE_VIEW;
        cameraConfig.focusLayoutId = R.id.camera_focus_layout;
        cameraConfig.previewFrameId = R.id.camera_preview_frame_layout;
        cameraConfig.topViewId = R.id.camera_face_view;
        // scaleMode and videoSupported are static, so these settings apply to every PreviewModes,
        // not only this config.
        PreviewModes.scaleMode = PreviewModes.FitMode.CROP;
        cameraConfig.disableAutoFocus = false;
        PreviewModes.videoSupported = false;
        // A stored value of 0 means the front camera opens by default.
        cameraConfig.defaultFrontCamera = UserPreferences.getCameraIsFront(cameraId) == 0;
        // Kept in callbacks so onPictureSaved can reach the listener later.
        callbacks = new CameraStateListener();
        cameraConfig.callback = callbacks;
        return cameraConfig;
    }

    protected void onPreviewFrame(byte[] data, int imageWidth, int imageHeight) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preview is marked as not running until afterPreviewStarted sets resumed again; the
        // paused flag raised by a permission failure is also cleared.
        resumed = false;
        paused = false;
        resumeDetection();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed before pausing so no window is left attached to a paused
        // activity.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
        // cancelPending runs only when the stored camera type is 0, a start time has been recorded
        // through setStartTime, and the pause did not follow a rapid click.
        if (UserPreferences.getCameraType(cameraId) == 0
                && startTime > 0 && !CommonUtils.isRapidClick()) {
            cancelPending();
        }
        pauseDetection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the detector loop and then removes every pending handler task, so no delayed task
        // touches the fragment after destroy.
        faceDetector.release();
        handler.removeCallbacksAndMessages(null);
        cameraConfig = null;
        callbacks = null;
    }

    public EffectRequest createEffectParam() {
        return new EffectRequest(0, 0, effectParam, EffectRequest.CaptureMode.MT_TAKE_PHOTO, 1.0f);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraTakeFailEvent event) {
        // A failed capture clears photoTaken so isBusy turns false, and a sticky
        // RecordStateEvent(1) tells other subscribers.
        super.onEvent(event);
        Logger3.debug(TAG, "camera take fail");
        photoTaken = false;
        RecordStateEvent event1 = new RecordStateEvent(1);
        EventBus.getDefault().postSticky(event1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraEvent event) {
        super.onEvent(event);
        // The dialog is shown only while the activity is alive; paused is raised first so isPaused
        // reports the failure.
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            paused = true;
            showPermissionDialog(getString(R.string.set_camera_permission_tips));
        }
    }

    /**
     * Two ratios match when they differ by less than 0.05; for example 1280/960 = 1.333 matches
     * 4/3, but 1280/720 = 1.778 does not.
     */
    private boolean isSameRatio(float ratio, float preview) {
        return Math.abs(ratio - preview) < 0.05;
    }

    public void setCameraId(long cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Camera callbacks for this fragment: it starts and pauses the face detector around preview,
     * hands it frames, and picks preview sizes.
     */
    class CameraStateListener implements ConfigCallback {
        // Outer fragment, read by the tasks this listener posts.
        final CameraPhotoFragment fragment = CameraPhotoFragment.this;

        private CameraStateListener() {
        }

        @Override
        public void onCameraOpening() {
        }

        /**
         * Runs the reset on the main handler: PhotoModeResetTask reselects the camera facing and
         * posts a sticky event.
         */
        public void onPhotoTaken() {
            handler.post(new PhotoModeResetTask(this));
        }

        @Override
        public void onCameraOpened() {

        }

        @Override
        public void onCameraError() {

        }

        @Override
        public void onPreviewStopped() {
        }

        @Override
        public void afterPreviewStarted() {
            // Sends filter type 4 to the renderer and posts a sticky event 4, then marks the
            // preview as running for isPreviewing.
            sendEvent(4);
            BaseIndexedItemImpl event = new BaseIndexedItemImpl(4);
            EventBus.getDefault().postSticky(event);
            resumed = true;
            if (handler != null) {
                // The loading dialog is dismissed 1.5 seconds after preview starts.
                handler.postDelayed(resumeTask, 1500);
            }
            if (faceView != null) {
                faceView.setFaceStyle(1);
            }

            // For a stored facing value of 1, focus is turned off 200 ms later; DelayedTurnOffTask
            // skips this if the fragment has been torn down by then.
            if (UserPreferences.getCameraIsFront(cameraId) == 1) {
                handler.postDelayed(new DelayedTurnOffTask(this), 200);
            }
        }

        @Override
        public void onPreviewStopping() {
            // Pausing the detector here stops face boxes from being drawn over a stopping preview.
            faceDetector.pause();
        }

        @Override
        public void onResourcesReleased() {

        }

        // Falls back to the last size when no 4:3 size of height 400 or more exists.
        @Override
        public CameraSize selectSize(ArrayList<CameraSize> list, CameraSize pictureSize) {
            // Requires a non-empty list, since get(0) throws otherwise.
            CameraSize result = list.get(0);

            for (int i = 0; i < list.size(); i++) {
                result = list.get(i);
                // For example, in the list 640x480 then 1280x960, 640x480 already has height 480
                // and a 4:3 ratio, so it is returned without looking further.
                if (result.height >= 400 && isSameRatio((float) result.width / result.height, 4f / 3)) {
                    break;
                }
            }

            return result;
        }

        @Override
        public CameraSize selectSize(ArrayList<CameraSize> dantalianSizes) {
            // A stored value of 0 makes isFront true here, matching the default-front setting in
            // createConfig.
            boolean isFront = UserPreferences.getCameraIsFront(cameraId) == 0;
            int screenWidth = DisplayUtils.getScreenWidth(getActivity());
            int screenHeight = DisplayUtils.getScreenHeight(getActivity());

            // For front facing, the size is matched to the screen ratio by chooseSize; otherwise
            // one device model gets a fixed 640x480, and every other device gets null.
            return isFront
                    ? chooseSize(dantalianSizes, (double) screenWidth / screenHeight, isFront)
                    : "Lenovo A788t".equals(Build.MODEL) && !isFront ? new CameraSize(640, 480)
                    : "ASUS_T00F".equals(Build.MODEL) && isFront && Math.abs((double) screenWidth / (double) screenHeight - 1.333334D) < 0.05D ? new CameraSize(1024, 768)
                    : null;
        }

        @Override
        public void onPreviewFrame(byte[] data) {
            // Each preview frame is handed to the detector, which keeps only the newest one.
            faceDetector.setFrame(data);
        }

        @Override
        public void onPreviewStarted() {
            faceDetector.resume();
            // The detector needs the preview size to scale face rectangles into the overlay, so
            // the size is set each time preview starts.
            faceDetector.setPreviewSize(CameraSizeConverter.toCameraSize(getPreviewSize()), isAutoExposureSupported());
        }

        @Override
        public void onPreviewCallbacksStopped() {

        }

        @Override
        public void onPreviewSizeChanged(int width, int height) {
        }
    }

    private void cancelPending() {
    }

    @Override
    public void showDialog(Context context, int resId) {
        // The dialog is cancelable and has no dismiss listener.
        showDialogInternal(context, resId, null, true);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public long getElapsed() {
        return 0;
    }

    private void showDialogInternal(Context context, int resId, DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogHelper.newLoadingDialog(context, getString(resId), cancelable, dismissListener);
            try {
                // show throws BadTokenException when the activity window is gone; the error is
                // logged and the dialog is not shown.
                dialog.show();
            } catch (WindowManager.BadTokenException exception) {
                Logger3.error(TAG, exception.toString());
            }
        }
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    public void showPermissionDialog(String tips) {
        // Without any guide items a plain dialog with the tip text is shown; otherwise a list of
        // guides opens the matching settings page on click.
        ArrayList<ConfigItem> items = PermissionGuideConfig.load(getActivity());
        if (items == null || items.isEmpty()) {
            // Built once and reused until onPause drops it; cancelable is off, so only its OK
            // button closes it.
            if (permissionDialog == null) {
                permissionDialog = new CommonDialog(getActivity(), R.style.common_dialog);
                permissionDialog.setTitle(R.string.set_permission);
                permissionDialog.setMessage(tips);
                permissionDialog.setCancelable(false);
                permissionDialog.setPositiveText(R.string.ok);
                permissionDialog.setPositiveButtonListener(new DismissOnClickListener(this));
            }
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
            return;
        }
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            // Each list row shows the value of its config item.
            titles[i] = items.get(i).value;
        }
        // Built only once, so later calls reuse the first tip text and item list.
        if (listDialog == null) {
            listDialog = new ListDialog.Builder(getActivity())
                    .setTitle(tips).setItems(titles)
                    .setOnItemClickListener(new SettingLinkClickListener(this, items)).create();
        }
        if (!listDialog.isShowing()) {
            listDialog.show();
        }
    }

    @Override
    public boolean isBusy() {
        return photoTaken;
    }

    @Override
    public PreviewFrameLayout getPreviewFrameLayout() {
        return previewFrame;
    }

    @Override
    public boolean isReady() {
        boolean result = false;
        try {
            // A cameraModel that is still null makes this throw; the catch turns that into "not
            // ready".
            result = cameraModel.isCameraReady();
        } catch (NullPointerException exception) {

        }
        return result;
    }

    /**
     * Raised by a permission failure event and cleared in onResume; returned by isPaused.
     */
    private boolean paused = false;
    /**
     * Set in afterPreviewStarted, cleared in onResume; returned by isPreviewing.
     */
    private boolean resumed = false;
    /**
     * Recorded by setStartTime and checked in onPause.
     */
    private long startTime = 0;
    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isPreviewing() {
        return resumed;
    }

    @Override
    public void setPhotoTaken(boolean hasTaken) {
        this.photoTaken = hasTaken;
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void resetState() {
        cancelPending();
    }

    @Override
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setProgress(int progress) {
    }

    private void sendEvent(int value) {
        // Wraps the type value in FilterParams and passes it to applyFilterParams.
        FilterParams params = new FilterParams();
        params.type = value;
        applyFilterParams(params);
    }

    private FaceView faceView;
    /**
     * Posted 1.5 seconds after preview starts to dismiss the loading dialog.
     */
    private Runnable resumeTask = new HideDialogTask(this);
    /**
     * Bound to the looper of the thread that creates the fragment; onDestroy removes all its
     * callbacks.
     */
    private Handler handler = new Handler();
    private FaceDetectThread faceDetector;

    private void resumeDetection() {
        // Checked first so resume is only called when the detector is paused.
        if (faceDetector.isPaused()) {
            faceDetector.resume();
        }
    }

    private void pauseDetection() {
        if (!faceDetector.isPaused()) {
            faceDetector.pause();
        }
    }

    @Override
    public void onPictureSaved(CaptureTask task, CameraGlView.SaveMode saveMode) {
        // After saving, the listener resets the camera facing on the handler and the preview is
        // released; callbacks is null after onDestroy, hence the check.
        super.onPictureSaved(task, saveMode);
        if (callbacks != null) {
            callbacks.onPhotoTaken();
        }
        CameraModel model = getCameraModel();
        if (model != null) {
            model.releasePreview();
        }
    }

    /**
     * Returns a camera size for the given display ratio: first among sizes whose width/height is
     * within 0.1 of displayRatio, picking the height closest to the shorter screen side; if none
     * match the ratio, it picks the closest height from all sizes. A null list gives null, and an
     * empty list gives null after the warning.
     */
    public static CameraSize chooseSize(ArrayList dantalianSizes, double displayRatio, boolean isFront) {
        if (dantalianSizes == null) {
            return null;
        }

        CameraSize tmp = null;

        double minDifferent = Double.MAX_VALUE;
        // The shorter screen side is the target height; if it comes out as 0 or less, the screen
        // width is used instead.
        int screenHeight = Math.min(ScreenUtils.getScreenHeight(AppContext.get()), ScreenUtils.getScreenWidth(AppContext.get()));
        if (screenHeight <= 0) {
            screenHeight = ScreenUtils.getScreenWidth(AppContext.get());
        }

        for (int i = 0; i < dantalianSizes.size(); i++) {
            CameraSize size = (CameraSize) dantalianSizes.get(i);
            // Null sizes and sizes of height 0 are skipped. For example, with displayRatio 1.777
            // and target 1080, 1920x1080 (difference 0) wins over 1280x720 (difference 360).
            if (size == null || size.height == 0 || !(Math.abs((double) size.width / (double) size.height - displayRatio) <= 0.1)) {
                continue;
            }
            // The comparison is strict, so among equal differences the first size in the list is
            // kept.
            if (Math.abs(size.height - screenHeight) < minDifferent) {
                tmp = size;
                minDifferent = Math.abs(size.height - screenHeight);
            }
        }

        // Fallback pass that ignores the ratio.
        if (tmp == null) {
            Logger3.warn(TAG, "No preview size match the aspect ratio");
            minDifferent = Double.MAX_VALUE;
            for (int i = 0; i < dantalianSizes.size(); i++) {
                CameraSize size = (CameraSize) dantalianSizes.get(i);
                if (size == null
                        || !(Math.abs(size.height - screenHeight) < minDifferent)) {
                    continue;
                }
                tmp = size;
                minDifferent = Math.abs(size.height - screenHeight);
            }
        }

        return tmp;
    }
}
