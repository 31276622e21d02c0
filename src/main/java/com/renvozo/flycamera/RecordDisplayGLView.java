/*
 * Builds a preview view that also prepares recording. The constructors create the FlyCamera,
 * attach camera and surface listeners, set the inherited encoder's audio settings and output file,
 * and create two audio producers that share one listener. A SurfaceTexture must be stored through
 * setSurfaceTexture before startCamera, because preview starts on whatever texture is stored.
 * Preview byte frames reach the YUV pipeline through handlePreviewFrame once setPreviewFrameInfo
 * has sized it.
 */
package com.renvozo.flycamera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import java.io.File;

import unnamed.AudioRecordProducer;
import unnamed.EmptyAudioProducer;
import unnamed.FlyCamera;
import unnamed.PlayViewListener;
import unnamed.PreviewStartListener;
import unnamed.RecordAudioListener;
import unnamed.RecordDisplayListener;

public class RecordDisplayGLView extends STYUVView {
    public FlyCamera flyCamera;
    /**
     * The value 1 goes both to the encoder's setAudioChannelCount and to the producer's
     * setChannelConfig.
     */
    private int sourceType = 1;
    private int sampleRate = 44100;
    /**
     * Passed to the producer's setAudioFormat, and mapped below to the encoder's bytes per sample.
     */
    private int channelCount = 2;
    private AudioRecordProducer audioEncoder;
    private EmptyAudioProducer recordWriter;
    /**
     * Null until setSurfaceTexture stores a texture; startCameraPreview hands it to the camera as
     * the output.
     */
    private SurfaceTexture surfaceTexture2;

    /*相机回调*/
    private FlyCamera.CameraListener cameraListener = new PreviewStartListener(this);

    /*显示回调*/
    private SurfaceTexturePlayView.SurfaceTextureListener surfaceListener = new PlayViewListener(this);

    /*录制状态*/
    private Object lock = new Object();
    private boolean running = false;
    private boolean paused = false;

    public RecordDisplayGLView(Context context) {
        super(context);
        setUpCameraAndEncoder();
    }

    public RecordDisplayGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpCameraAndEncoder();
    }

    /**
     * Runs from both constructors after the base constructor, so the inherited encoder must
     * already exist here; encoder and producer both get sampleRate 44100.
     */
    private void setUpCameraAndEncoder() {
        flyCamera = new FlyCamera();
        flyCamera.addListener(cameraListener);
        setSurfaceTextureListener(surfaceListener);

        encoder.setAudioChannelCount(sourceType);
        encoder.setAudioSampleRate(sampleRate);
        // Bytes per sample from channelCount: 3 gives 1, 4 gives 4, anything else, including the
        // default 2, gives 2.
        int count = 2;
        if (channelCount == 3) {
            count = 1;
        } else if (channelCount == 4) {
            count = 4;
        }
        encoder.setAudioBytesPerSample(count);
        // Every instance writes to the same file name, 1.mp4, in the app's external files
        // directory.
        encoder.setOutputPath(getContext().getExternalFilesDir(null).toString() + File.separator + "1.mp4");
        encoder.setAudioEnabled(true);
        encoder.setRecordListener(new RecordDisplayListener(this));

        // One listener object is registered on both producers, so audio from either arrives
        // through the same callback.
        RecordAudioListener recordAudioListener = new RecordAudioListener(this);

        audioEncoder = new AudioRecordProducer();
        audioEncoder.setAudioFormat(channelCount);
        audioEncoder.setAudioSource(1);
        audioEncoder.setChannelConfig(sourceType);
        audioEncoder.setSampleRate(sampleRate);
        audioEncoder.setListener(recordAudioListener);

        recordWriter = new EmptyAudioProducer();
        recordWriter.setListener(recordAudioListener);
    }

    public String tag = "FLY_RecordDisplayGLView";

    // Accessors used by the view's camera, surface and audio listeners
    public static boolean isRunning(RecordDisplayGLView view) {
        return view.running;
    }

    public static EmptyAudioProducer getRecordWriter(RecordDisplayGLView view) {
        return view.recordWriter;
    }

    public static AudioRecordProducer getAudioEncoder(RecordDisplayGLView view) {
        return view.audioEncoder;
    }

    public static Object getLock(RecordDisplayGLView view) {
        return view.lock;
    }

    public static void setSurfaceTexture(RecordDisplayGLView view, SurfaceTexture surfaceTexture) {
        view.surfaceTexture2 = surfaceTexture;
    }

    public static boolean isPaused(RecordDisplayGLView view) {
        return view.paused;
    }

    public static void startCamera(RecordDisplayGLView view) {
        view.startCameraPreview();
    }

    /** A new camera texture frame is ready: draw it. */
    public void notifyFrameAvailable() {
        requestRenderFrame();
    }

    /** A camera preview frame (in the format given to setPreviewFrameInfo) is ready. */
    public void handlePreviewFrame(byte[] data) {
        pushYUVData(data);
    }

    /**
     * Delegates to configure, which throws for any format but NV21 and posts the buffer resize to
     * the render thread.
     */
    public void setPreviewFrameInfo(int width, int height, int format) {
        configure(width, height, format);
    }

    public FlyCamera getFlyCamera() {
        return flyCamera;
    }


    /**
     * The texture is handed to the camera before preview starts, so setSurfaceTexture has to come
     * first.
     */
    private void startCameraPreview() {
        flyCamera.setOutputTexture(surfaceTexture2);
        flyCamera.startPreview();
    }
}
