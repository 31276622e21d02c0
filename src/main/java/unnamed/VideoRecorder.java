/*
 * Drives one MediaRecorder over a camera the caller has open and previewing. start unlocks the
 * camera, configures and starts the recorder, then begins a main-thread tick reporting elapsed
 * time; stop halts the tick and ends the file, and release must follow to free the recorder and
 * relock the camera. isRecording is true from start until release, not until stop.
 */
package unnamed;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the camera's video (and the microphone) into an MP4 file with the platform's
 * MediaRecorder, telling a RecordCallback of its start, progress and errors.
 */
public class VideoRecorder {
    /** onRecordCode: the output folder could not be made. */
    public static final int CODE_STORAGE_DENIED = -250;
    /**
     * Tick period; each progress call reports the measured gap since the last tick, which can
     * exceed 100 ms when the main thread is busy.
     */
    private static final long TICK_MS = 100;

    public enum ErrorType {
        NORMAL, ERROR_TYPE_AUDIO, ERROR_TYPE_VIDEO
    }

    public interface RecordCallback {
        void setVideoPath(File file);

        /** ms: the time recorded since the last call. */
        void onRecordProgress(long ms);

        void onRecordStateChanged(boolean paused);

        void onRecordStart();

        void onRecordError(ErrorType type);

        void onRecordCode(int code);
    }

    private final RecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            // Measured deltas keep summed progress close to wall time: with start at 0, ticks at
            // 104 and 210 ms report 104 then 106.
            callback.onRecordProgress(now - lastTick);
            lastTick = now;
            handler.postDelayed(this, TICK_MS);
        }
    };
    private MediaRecorder recorder;
    private Camera camera;
    private long lastTick;

    public VideoRecorder(RecordCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * Starts recording the running preview of camera into output (null: a new file in the app's
     * video folder); orientationHint turns the video upright.
     */
    public boolean start(Camera camera, Camera.Size size, File output, boolean recordAudio, int orientationHint) {
        if (output == null) {
            File dir = new File(Environment.getExternalStorageDirectory(), com.renvozo.video.lib.MediaRecorder.VIDEO_PARENT_FILE_NAME);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                callback.onRecordCode(CODE_STORAGE_DENIED);
                return false;
            }
            output = new File(dir, System.currentTimeMillis() + ".mp4");
        }
        this.camera = camera;
        // The camera must be unlocked before MediaRecorder.setCamera can use it; release locks it
        // again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // failure names the stage reached: ERROR_TYPE_AUDIO until the audio source is set, then
        // ERROR_TYPE_VIDEO for every later step, so any exception after that first call is
        // reported as a video error.
        ErrorType failure = ErrorType.ERROR_TYPE_AUDIO;
        try {
            if (recordAudio) {
                // The platform requires sources before the output format, and the format before
                // encoders, size, orientation and output file; prepare and start come last.
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            failure = ErrorType.ERROR_TYPE_VIDEO;
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (recordAudio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (size != null) {
                recorder.setVideoSize(size.width, size.height);
            }
            recorder.setOrientationHint(orientationHint);
            recorder.setOutputFile(output.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.error("VideoRecorder", "start failed: " + e);
            // release nulls the recorder and relocks the camera, so isRecording is false and the
            // camera is back before the callback hears of the error.
            release();
            callback.onRecordError(failure);
            return false;
        }
        callback.setVideoPath(output);
        callback.onRecordStart();
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, TICK_MS);
        return true;
    }

    /** Ends the file; a recording too short to hold a frame leaves it unusable. */
    public void stop() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded; it
                // is only logged, and the recorder is kept until release.
                Logger.error("VideoRecorder", "stop failed: " + e);
            }
        }
    }

    /** Frees the recorder and hands the camera back to this process. */
    public void release() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
            camera = null;
        }
    }
}
