/*
 * Runs a video-recording camera screen on top of BaseVideoCameraFragment: it builds a preview
 * configuration that records audio, picks fixed preview and picture sizes, and holds audio focus
 * between onResume and onPause. Returning to preview goes through finishToPreview, which shows a
 * loading dialog and posts FinishRecordTask on a fresh background HandlerThread. The finishing
 * flag blocks repeat calls until VideoModeResetTask clears it after the preview is restored. The
 * CameraModeHost queries map onto local flags such as previewing, permissionRequested and elapsed.
 * Permission failures arrive as EventBus events and open a plain dialog or a list of settings
 * guides.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.WheeFocusLayout;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraVideoFragment extends BaseVideoCameraFragment implements CameraModeHost {
    private static final String TAG = CameraVideoFragment.class.getName();
    private WheeFocusLayout focusLayout;
    private FilterStateFlags effectParam;
    private boolean photoTaken = false;
    private Dialog dialog;
    private boolean previewing = false;
    /**
     * Requests audio focus in onResume and gives it up in onPause.
     */
    private AudioFocusHelper videoRecorder;
    /**
     * Written by setStartTime and read back by getElapsed.
     */
    long elapsed = 0L;
    String outputPath = "";
    /**
     * Guards finishToPreview against reentry; it is set there and cleared only by
     * VideoModeResetTask.
     */
    boolean finishing = false;
    /**
     * Raised by a camera permission failure event and cleared in onResume; returned by isPaused.
     */
    private boolean permissionRequested = false;
    private ListDialog listDialog;
    ProgressBar progressBar;
    /**
     * Holds the value passed to setLoading.
     */
    boolean enabled = true;
    private int rotation;
    CommonDialog permissionDialog;
    /**
     * Package-private for DismissTDialogListener; the tips dialog is dropped in onPause so it is
     * rebuilt on next use.
     */
    CommonDialog permissionTipsDialog;
    long cameraId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_camera_realtime, container, false);

        focusLayout = (WheeFocusLayout) result.findViewById(R.id.camera_focus_layout);
        focusLayout.initView(getActivity());
        // progressBar must be bound here before setProgress is called.
        progressBar = (ProgressBar) result.findViewById(R.id.camera_video_progress);
        effectParam = new FilterStateFlags(false, false, false, false);
        videoRecorder = new AudioFocusHelper(getContext(), null);
        setupViews();
        return result;
    }

    private void setupViews() {
    }

    @Override
    protected CameraModel createVideoModel() {
        Logger3.debug("video", "initFilterVideoCameraModel");
        return new CameraModel();
    }

    @Override
    protected PreviewModes createVideoConfig() {
        PreviewModes config = new PreviewModes();
        config.recordAudio = true;
        config.flashMode = "off";
        config.previewMode = PreviewModes.PreviewMode.GL_SURFACE_VIEW;
        config.focusLayoutId = R.id.camera_focus_layout;
        config.previewFrameId = R.id.camera_preview_frame_layout;
        PreviewModes.scaleMode = PreviewModes.FitMode.CROP;
        // These static settings are shared by every PreviewModes, so this also overrides what the
        // photo fragment set.
        PreviewModes.videoSupported = true;
        config.disableAutoFocus = false;
        // A stored facing value of 0 makes the front camera the default.
        config.defaultFrontCamera = UserPreferences.getCameraIsFront(cameraId) == 0;
        return config;
    }

    @Override
    protected void onFrameData(byte[] data, int imageWidth, int imageHeight) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preview is marked as not running until onPreviewStarted, and any earlier permission
        // failure is cleared.
        previewing = false;
        permissionRequested = false;
        // Audio focus is taken while the fragment is visible; onPause gives it back.
        videoRecorder.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
                permissionTipsDialog.dismiss();
            }
        permissionTipsDialog = null;
        // Repeats the block above. permissionTipsDialog is already null here, so this does nothing.
        if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
            permissionTipsDialog.dismiss();
        }
        permissionTipsDialog = null;
        videoRecorder.abandonFocus();
    }

    @Override
    public void onVideoStart() {
        super.onVideoStart();
    }

    @Override
    public void onRecordFinished() {
        super.onRecordFinished();
    }

    @Override
    public void onPreviewStarted() {
        super.onPreviewStarted();
        BaseIndexedItemImpl event = new BaseIndexedItemImpl(4);
        EventBus.getDefault().postSticky(event);
        previewing = true;
        // The loading dialog shown by finishToPreview is dismissed 1.5 seconds after preview
        // starts.
        if (handler != null) {
            handler.postDelayed(hideDialogTask, 1500);
        }

        // Unlike the photo fragment, focus is turned off at once for a stored facing value of 1.
        if (UserPreferences.getCameraIsFront(cameraId) == 1) {
            setFocusEnabled(false);
        }
    }

    @Override
    public void onPreviewRestored() {
        super.onPreviewRestored();
        // VideoModeResetTask runs on the handler, clears finishing and reselects the camera
        // facing.
        handler.post(new VideoModeResetTask(this));
    }

    // Falls back to the last size when no 4:3 size of height 400 or more exists.
    @Override
    public CameraSize pickPreviewSize(ArrayList list) {
        // Requires a non-empty list, since get(0) throws otherwise.
        CameraSize result = (CameraSize) list.get(0);

        for (int i = 0; i < list.size(); i++) {
            result = (CameraSize) list.get(i);
            if (result.height >= 400 && isSameRatio((float) result.width / result.height, 4f / 3.0f)) {
                break;
            }
        }

        return result;
    }

    @Override
    public CameraSize pickPictureSize(ArrayList video, CameraSize list) {
        // Always returns 640x480, whatever sizes are offered.
        return new CameraSize(640, 480);
    }

    @Override
    protected PreviewModes getConfig() {
        return super.getConfig();
    }

    @Override
    protected File createOutputFile() {
        return null;
    }

    @Override
    protected VideoRecorder.RecordCallback createRecordListener() {
        return new RecordListener(this);
    }

    public EffectRequest createEffectParam() {
        EffectRequest param = new EffectRequest(0, 0, effectParam, EffectRequest.CaptureMode.MT_TAKE_PHOTO, 1.0f);
        // Skin flag is logged; effectParam was built in onCreateView, so this must run after it.
        Logger3.debug("initEffectParam:", "initEffectParam" + effectParam.isSkinEnabled());
        return param;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraTakeFailEvent event) {
        super.onEvent(event);
        Logger3.debug(TAG, "camera take fail");
        // A failed capture clears photoTaken so isBusy turns false, and a sticky
        // RecordStateEvent(1) tells other subscribers.
        photoTaken = false;
        RecordStateEvent event1 = new RecordStateEvent(1);
        EventBus.getDefault().postSticky(event1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraEvent event) {
        super.onEvent(event);
        // The dialog opens only while the activity is alive; permissionRequested makes isPaused
        // return true until the next onResume.
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            permissionRequested = true;
            showPermissionDialog(getString(R.string.set_camera_permission_tips));
        }
    }

    private boolean isSameRatio(float tmpRatio, float expected) {
        // Matches within 0.05; for example 1280/960 = 1.333 matches 4/3, but 1280/720 = 1.778 does
        // not.
        return Math.abs(tmpRatio - expected) < 0.05;
    }

    final int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    final void finishToPreview() {
        // Calls made while a finish is under way are ignored until VideoModeResetTask clears the
        // flag.
        if (finishing) return;
        finishing = true;
        showDialog(getActivity(), R.string.is_loading);

        // Any tasks still queued on a previous finish thread are dropped and that thread is quit,
        // so only one finish thread is live at a time.
        if (finishHandler != null) {
            finishHandler.removeCallbacksAndMessages(null);
        }

        if (finishThread != null) {
            finishThread.quit();
        }
        finishThread = new HandlerThread("finishToPreview");
        finishThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler can be
        // built right away.
        Looper looper = finishThread.getLooper();
        finishHandler = new Handler(looper);
        finishHandler.post(finishTask);
    }

    @Override
    public void setLoading(boolean loading) {
        this.enabled = loading;
    }

    @Override
    public long getElapsed() {
        return elapsed;
    }

    private HandlerThread finishThread = null;
    private Handler finishHandler = null;

    @Override
    public void showDialog(Context context, int resId) {
        showDialogInternal(context, resId, null, true);
    }

    private void showDialogInternal(Context context, int resId, DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogHelper.newLoadingDialog(context, getString(resId), cancelable, dismissListener);
            try {
                // If the activity window is gone, show throws BadTokenException; the error is
                // logged and the dialog stays hidden.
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

    private Runnable hideDialogTask = new DismissDialogTask2(this);
    /**
     * Main-thread handler used for the dialog dismissal and the reset task.
     */
    Handler handler = new RecordHandler(this);
    private Runnable finishTask = new FinishRecordTask(this);

    final void showAudioPermissionDialog() {
        // Built once and reused; it has one button only, and cancelable is off, so that button is
        // the only way to close it.
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog(getActivity());
            permissionDialog.setTitle(R.string.set_permission);
            permissionDialog.setMessageRes(R.string.set_audio_permission_tips);
            permissionDialog.setCancelable(false);
            permissionDialog.setSingleButton();
            permissionDialog.setCancelText(R.string.ok_know);
            permissionDialog.setCancelListener(new DismissSDialogListener(this));
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    @Override
    public void showPermissionDialog(String tips) {
        ArrayList<ConfigItem> items = PermissionGuideConfig.load(getActivity());
        // Without guide items a plain dialog with the tip text is shown; otherwise a list of
        // guides opens the matching settings page on click.
        if (items == null || items.isEmpty()) {
            if (permissionTipsDialog == null) {
                permissionTipsDialog = new CommonDialog(getActivity(), R.style.common_dialog);
                permissionTipsDialog.setTitle(R.string.set_permission);
                permissionTipsDialog.setMessage(tips);
                permissionTipsDialog.setCancelable(false);
                permissionTipsDialog.setPositiveText(R.string.ok);
                permissionTipsDialog.setPositiveButtonListener(new DismissTDialogListener(this));
            }
            if (!permissionTipsDialog.isShowing()) {
                permissionTipsDialog.show();
            }
            return;
        }
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).value;
        }
        // Built only once, so later calls keep the first tip text and item list.
        if (listDialog == null) {
            listDialog = new ListDialog.Builder(getActivity())
                    .setTitle(tips).setItems(titles)
                    .setOnItemClickListener(new OpenSettingLinkCallback(this, items)).create();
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
            // A null cameraModel throws here, and the catch reports it as not ready.
            result = cameraModel.isCameraReady();
        } catch (NullPointerException exception) {

        }
        return result;
    }

    @Override
    public boolean isPaused() {
        return permissionRequested;
    }

    @Override
    public boolean isPreviewing() {
        return previewing;
    }

    @Override
    public void setPhotoTaken(boolean hasTaken) {
        this.photoTaken = hasTaken;
    }

    @Override
    public void stopPreview() {
        // Delegates to startRecord of the base class.
        startRecord();
    }

    @Override
    public void resetState() {
        // Returns to preview through finishToPreview, which ignores calls while a finish is
        // pending.
        finishToPreview();
    }

    @Override
    public void setStartTime(int startTime) {
        this.elapsed = startTime;
    }

    @Override
    public void setProgress(int progress) {
        // Needs onCreateView to have run, since progressBar is bound there.
        progressBar.setProgress(progress);
    }

    public void setCameraId(long cameraId) {
        this.cameraId = cameraId;
    }
}
