/*
 * Fills in the base camera fragment's model and config from subclass factories. It attaches a
 * callback that sends size choices and preview frames to the subclass. It keeps at most one
 * VideoRecorder. Pausing releases any running recording before the base pauses. Resuming reports
 * the preview as restored.
 */
package unnamed;

import android.hardware.Camera;

import java.io.File;
import java.util.ArrayList;

/**
 * Camera fragment that also records video: startRecord records the running preview, stopRecord
 * and releaseRecord end it; the subclass's RecordCallback hears of its progress.
 */
public abstract class BaseVideoCameraFragment extends BaseCameraFragment<CameraModel, PreviewModes> {
    private VideoRecorder recorder;

    @Override
    protected CameraModel createCameraModel() {
        return createVideoModel();
    }

    @Override
    protected PreviewModes createConfig() {
        PreviewModes config = createVideoConfig();
        // Without this callback the subclass's size pickers and onFrameData would never be called.
        config.callback = new VideoConfigCallback();
        return config;
    }

    protected abstract CameraModel createVideoModel();

    protected abstract PreviewModes createVideoConfig();

    /** Each preview frame, with the preview size. */
    protected abstract void onFrameData(byte[] data, int imageWidth, int imageHeight);

    public abstract CameraSize pickPreviewSize(ArrayList sizes);

    public abstract CameraSize pickPictureSize(ArrayList sizes, CameraSize current);

    /** The file to record into; null: a new file in the app's video folder. */
    protected abstract File createOutputFile();

    protected abstract VideoRecorder.RecordCallback createRecordListener();

    protected PreviewModes getConfig() {
        return cameraConfig;
    }

    /** A recording has started. */
    public void onVideoStart() {
    }

    /** A recording has been stopped and its file closed. */
    public void onRecordFinished() {
    }

    /** The preview is back, after a recording was shown or the screen came back. */
    public void onPreviewRestored() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onPreviewRestored();
    }

    @Override
    public void onPause() {
        // The recording is released before the base class pauses.
        releaseRecord();
        super.onPause();
    }

    public void startRecord() {
        CameraController.CameraProxy proxy = CameraHolder.getInstance().getCamera();
        // Nothing starts when video is unsupported, no camera is open, or a recording is already
        // running.
        if (!PreviewModes.videoSupported || proxy == null || (recorder != null && recorder.isRecording())) {
            return;
        }
        recorder = new VideoRecorder(createRecordListener());
        boolean front = CameraController.getInstance().isFrontFacing();
        // A front camera mirrors the angle, e.g. displayOrientation 90 gives 270; for 0, the
        // modulo turns 360 into 0.
        int hint = front ? (360 - displayOrientation) % 360 : displayOrientation;
        // onVideoStart is called only when the recorder reports it started.
        if (recorder.start(proxy.getCamera(), getPreviewSize(), createOutputFile(), cameraConfig.recordAudio, hint)) {
            onVideoStart();
        }
    }

    public void stopRecord() {
        if (recorder != null) {
            // Stopping does not call onRecordFinished; only releaseRecord does, and only while
            // recording.
            recorder.stop();
        }
    }

    public void releaseRecord() {
        if (recorder != null && recorder.isRecording()) {
            recorder.release();
            onRecordFinished();
        }
    }

    /** Hands the camera's size questions and frames to the subclass. */
    class VideoConfigCallback implements ConfigCallback {
        @Override
        public CameraSize selectSize(ArrayList<CameraSize> sizes) {
            // The one-argument call picks the picture size, with no current size. The two-argument
            // call picks the preview size and ignores the picture size.
            return pickPictureSize(sizes, null);
        }

        @Override
        public CameraSize selectSize(ArrayList<CameraSize> sizes, CameraSize pictureSize) {
            return pickPreviewSize(sizes);
        }

        @Override
        public void onPreviewFrame(byte[] data) {
            Camera.Size size = getPreviewSize();
            // Frames that come before a preview size is known are dropped.
            if (size != null) {
                onFrameData(data, size.width, size.height);
            }
        }
    }
}
