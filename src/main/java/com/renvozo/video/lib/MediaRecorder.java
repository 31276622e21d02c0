/*
 * Singleton front end to a native recorder from the ffmpeg and engine libraries that encodes raw
 * video frames and audio samples into MP4 files on external storage. getInstance builds the single
 * object, and its constructor runs native initialization from the MediaRecorderParameter straight
 * away. Later getInstance calls return that same object and ignore their arguments apart from the
 * null check. startRecording names a file after the current millisecond time under the mt_video
 * folder, sets the state to RECORDING, starts the native side and reports the outcome to the
 * UpdateListener. stopRecording and finishRecording set the state to STOPED, and destoryInstance
 * drops the singleton so the next getInstance builds a new one.
 */
package com.renvozo.video.lib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.Date;

public final class MediaRecorder {

    static {
        // If linking fails, the same two libraries are loaded once more; a second failure
        // propagates out of the static initializer.
        try {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("engine");

        } catch (UnsatisfiedLinkError e) {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("engine");
        }
    }


    public static final String VIDEO_PARENT_FILE_NAME = "mt_video";
    public static String FILE_TYPE = "mp4";

    /**
     * Resolved once at class load; startRecording creates the directory when it is missing.
     */
    public static File MT_VIDEO_FILE = new File(Environment.getExternalStorageDirectory(),
            VIDEO_PARENT_FILE_NAME);


    private final static String TAG = MediaRecorder.class.getSimpleName();
    private MediaRecorderParameter mRecorderParameter = null;
    private VideoRecordState mRecordState = null;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UpdateListener mUpdateListener = null;
    private File captureVideoSaveParentFile, mp4File;
    /**
     * Set by getInstance and cleared by destoryInstance.
     */
    private static MediaRecorder instance = null;
    /**
     * Makes sure native initialization runs at most once per object.
     */
    private boolean mInitMediaRecorder = false;
    private int mSampleRate;


    public native int setCompress2(int src_img_w, int src_img_h, int dest_img_x,
                                   int dest_img_y, int dest_img_w, int dest_img_h,
                                   int rotate, boolean mirror,
                                   int dest_region_w, int dest_region_h);

    public native int setCropRegion(int srcX, int srcY, int width, int height,
                                    int angle, boolean mirror);

    public synchronized native boolean processVideoData(byte[] frame_data, long timestamp, short[] audio_data, int len);

    private native int initMediaRecorder(int frame_width, int frame_height,
                                         int frame_format, int device_dps, int compress_m,
                                         int audioSamplingRate);

    private synchronized native long start(String filePath);

    private synchronized native void stop();

    private synchronized native int finish();

    private native void setSaveVideosPath(String path);

    public native void setRecorderQuality(int videoMaxBitrate);

    public static enum VideoRecordState {
        NONE,
        RECORDING,

        STOPED;
    }

    public static interface UpdateListener {
        void updateRecorderFile(File recoderFile);
        void updateRestartValue();
        void recorderError(int code);
    }

    /**
     * Package-private, so code outside the package goes through getInstance. Native init runs
     * here, so the parameter must not be null.
     */
    MediaRecorder(int sampleRate, MediaRecorderParameter parameter, UpdateListener listener) {
        mRecordState = VideoRecordState.NONE;
        mRecorderParameter = parameter;
        mUpdateListener = listener;
        mSampleRate = sampleRate;
        initMediaRecorder();
    }

    /**
     * Throws when the parameter is null, before looking at the singleton, even if an instance
     * already exists.
     */
    public static final MediaRecorder getInstance(int sampleRate, MediaRecorderParameter parameter, UpdateListener listener) throws NullPointerException {
        if (null == parameter) {
            throw new NullPointerException("Media recorder parameter can't null");
        }

        if (null == instance) {
            instance = new MediaRecorder(sampleRate, parameter, listener);
        }
        return instance;
    }

    public static final MediaRecorder getInitedMediaRecorder() {
        return instance;
    }

    @Deprecated
    public void initMediaRecorder() {
        Log.e(TAG, "initMediaRecorder");
        if (mInitMediaRecorder) {
            Log.i(TAG, "Have been initialized!");
            return;
        }
        // Uses compress mode 1 and the device_fps from the parameter; any later call only logs and
        // returns.
        initMediaRecorder(mRecorderParameter.FrameWidth, mRecorderParameter.FrameHeight,
                mRecorderParameter.FrameFormat, mRecorderParameter.device_fps, 1, mSampleRate);
        mInitMediaRecorder = true;
    }

    public VideoRecordState getVideoRecordState() {
        return mRecordState;
    }

    public File getSaveVideosDir() {
        return captureVideoSaveParentFile;
    }

    public void setSaveVideoDir(File file) {
        this.captureVideoSaveParentFile = file;
    }

    /**
     * 开始录制视频
     *
     * @return true表示正常启动 false表示处于录制过程中或无法录制
     */
    public synchronized boolean startRecording() {
        // Returns false while already RECORDING or when storage is not mounted. Otherwise it
        // returns true, even if the native start reports a non-zero result.
        boolean canRecord = false;
        if (mRecordState != VideoRecordState.RECORDING) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Log.e(TAG, "SD Card is not mounted...");
            } else if (MT_VIDEO_FILE == null) {
                Log.e(TAG, "MT_VIDEO_FILE == null.");
            } else if (MT_VIDEO_FILE == null) {
                Log.e(TAG, "MT_VIDEO_FILE == null.");
            } else {
                if (!MT_VIDEO_FILE.exists()) {
                    MT_VIDEO_FILE.mkdirs();
                }
                // One millisecond timestamp names both a new session folder, when none was set,
                // and the file itself, as that number plus "." plus FILE_TYPE.
                long currentTimeMillis = new Date().getTime();
                // The folder is kept between recordings, so later files go into it until
                // setSaveVideoDir or destoryInstance replaces it.
                if (captureVideoSaveParentFile == null) {
                    captureVideoSaveParentFile = new File(MT_VIDEO_FILE,
                            String.valueOf(currentTimeMillis));
                }

                if (!captureVideoSaveParentFile.exists()) {
                    captureVideoSaveParentFile.mkdirs();
                }

                String file_name = currentTimeMillis + "." + FILE_TYPE;
                mp4File = new File(captureVideoSaveParentFile, file_name);
                // The state is set before the native call, so it stays RECORDING even if start
                // fails.
                mRecordState = VideoRecordState.RECORDING;
                long nRes = start(mp4File.getPath());
                Log.e(TAG, ">>>startRecording nRes = " + nRes + " mp4File = " + mp4File.getAbsolutePath());

                // The -250 branch checks for a null listener, like the branch below it.
                if (nRes == -250L && mUpdateListener != null) {
                    mUpdateListener.recorderError(-250);
                } else if (nRes != 0 && mUpdateListener != null) {
                    mUpdateListener.updateRecorderFile(mp4File);
                    mUpdateListener.updateRestartValue();
                }
                canRecord = true;
            }
        }
        return canRecord;
    }

    public final MediaRecorderParameter getMediaRecordParameter() {
        return mRecorderParameter;
    }

    public final File getMp4File() {
        return mp4File;
    }

    public synchronized void stopRecording() {
        // Only the state change and the native call happen here; finishRecording differs by
        // calling finish and logging its result.
        mRecordState = VideoRecordState.STOPED;
        stop();
    }

    public synchronized void finishRecording() {
        mRecordState = VideoRecordState.STOPED;
        int fsl = finish();
        Log.d(TAG, "finish fsl=" + fsl);
    }

    /**
     * Overload that fills the native source and destination sizes with the parameter's frame size,
     * with the destination at 0,0. The caller's width and height go into dest_region_w and
     * dest_region_h.
     */
    public int setCompress2 (final int src_img_w, final int src_img_h, final int rotate,
                             final boolean mirror) {
        return setCompress2(mRecorderParameter.FrameWidth, mRecorderParameter.FrameHeight, 0, 0,
                mRecorderParameter.FrameWidth, mRecorderParameter.FrameHeight,
                rotate, mirror, src_img_w, src_img_h);
    }

    /**
     * Clears the folder and listener on the old object before dropping it, so that object notifies
     * no one afterwards; its native state is left untouched.
     */
    public static void destoryInstance() {
        if (instance != null) {
            instance.captureVideoSaveParentFile = null;
            instance.mUpdateListener = null;
        }
        instance = null;
    }

}
