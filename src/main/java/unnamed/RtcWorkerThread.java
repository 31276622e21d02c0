/*
 * Owns the RTC engine and runs it on a looper thread of its own; waitForReady lets the starting
 * thread block until run has built and configured the engine. joinChannel, leaveChannel,
 * setupPreview and quit check the current thread. From other threads they pack their arguments
 * into a Message for WorkerHandler, which calls the same method again on this thread, where the
 * engine work happens. Texture and frame delivery bypass the looper and call the engine or video
 * source directly once ready is set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.extvideo.AgoraVideoSource;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineEx;
import io.agora.rtc.video.VideoCanvas;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLContext;

class RtcWorkerThread extends Thread {
    private static final String TAG = RtcWorkerThread.class.getSimpleName();
    private final Context context;
    private final RtcEventForwarder eventHandler;
    private final boolean hardwareCodec;
    private RtcEngineEx engine;
    private WorkerHandler handler;
    /**
     * Set on this thread after configuration and cleared by quit; texture and frame delivery are
     * refused while it is false.
     */
    private boolean ready;
    private RtcErrorCallback errorCallback;
    private AgoraVideoSource videoSource;
    /**
     * Set in run's finally block, so it becomes true whether engine setup succeeded or threw.
     */
    private volatile boolean initFinished;

    public RtcWorkerThread(Context context, boolean hardwareCodec) {
        this.context = context;
        this.eventHandler = new RtcEventForwarder();
        this.hardwareCodec = hardwareCodec;
    }

    public void setErrorCallback(RtcErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Polls every 20 ms with no timeout. If engine creation throws, this returns without ready being
     * set. Interrupts are swallowed.
     */
    public final void waitForReady() {
        long begin = System.currentTimeMillis();
        while (!ready && !initFinished) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        long end = System.currentTimeMillis();
        Logger3.debug(TAG, "waitForReady time: " + (end - begin) + " ms");
    }

    @Override
    public void run() {
        // The looper must exist before the handler is built, because the handler binds to this
        // thread's looper; handler is assigned before engine setup so posted messages have a
        // target.
        Looper.prepare();
        handler = new WorkerHandler(this);
        try {
            configureEngine(38, null, null);
            ready = true;
        } finally {
            initFinished = true;
        }
        // Blocks until quit stops the looper; if configureEngine threw, this line is never reached
        // and the thread ends with the exception.
        Looper.loop();
    }

    public final void onJoinFinished() {

    }

    public final void onLeaveFinished() {

    }

    /**
     * The engine is created only on the first call, but the client role and video profile are
     * applied again on every call, so each join and preview re-sends them. Encryption is set only
     * for a non-empty key.
     */
    private void configureEngine(int cfg, String encryptionKey, String encryptionMode) {
        getOrCreateEngine();
        if (!TextUtils.isEmpty(encryptionKey)) {//加密密钥
            engine.setEncryptionMode(encryptionMode);//加密模式
            engine.setEncryptionSecret(encryptionKey);
        }

        engine.setClientRole(1, "");//设置直播场景下的用户角色：主播
        engine.setVideoProfile(cfg, hardwareCodec);//设置视频编码属性
    }

    public final void setupPreview(boolean enableVideo, SurfaceView view, int uid) {
        // From another thread, the flag, view and uid travel boxed in an Object[] that
        // WorkerHandler unboxes in the same order.
        if (Thread.currentThread() != this) {
            Message msg = new Message();
            msg.what = 8212;
            msg.obj = new Object[]{enableVideo, view, uid};

            handler.sendMessage(msg);
        } else {
            configureEngine(38, null, null);

            if (enableVideo) {
                engine.setupLocalVideo(new VideoCanvas(view, 1, uid));
                engine.startPreview();
            } else {
                engine.stopPreview();
            }
        }
    }

    public final void joinChannel(String key, String channel, int uid) {
        if (Thread.currentThread() != this) {
            Message msg = new Message();
            msg.what = 8208;
            // Token and channel travel in a String[] and the uid in arg1; WorkerHandler reads them
            // back in that order.
            msg.obj = new String[]{key, channel};
            msg.arg1 = uid;

            handler.sendMessage(msg);
        } else {
            configureEngine(38, null, null);

            int res = engine.joinChannel(key, channel, null, uid);
            // Only negative join results are reported, and only when an error callback was set;
            // success is signalled later through the forwarded onJoinChannelSuccess.
            if (res < 0) {
                if (errorCallback != null) {
                    errorCallback.onEngineError(res);
                }
            }
            onJoinFinished();
        }
    }

    public final void leaveChannel() {
        if (Thread.currentThread() != this) {
            Message msg = new Message();
            msg.what = 8209;

            handler.sendMessage(msg);
        } else {
            if (engine != null) {
                engine.leaveChannel();
            }
            onLeaveFinished();
        }
    }

    private RtcEngine getOrCreateEngine() {
        // Engine creation and its one-time settings happen only here; the forwarder passed to
        // create receives every engine callback for the engine's lifetime.
        if (engine == null) {
            String appId = "YOUR_AGORA_APP_ID";
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }

            engine = (RtcEngineEx) RtcEngine.create(context, appId, eventHandler);
            engine.setChannelProfile(1);//设置 SDK 使用场景 直播类型

            if (ServerConfig.isDebug()) {
                engine.setParameters(String.format(Locale.US, "{\"rtc.log_filter\":34831}"));//启用调试
                engine.setLogFile(AgoraLogPaths.getLogFilePath());
                engine.setParameters("{\"che.audio.start_debug_recording\": \"noname\"}");//开始音频调试录制
            }

            // Hardware mode writes profile JSON with hardware decoding off and encoding on, and
            // creates no video source. Software mode attaches an AgoraVideoSource, which
            // deliverFrame needs.
            if (hardwareCodec) {//true--使用硬件编码
                engine.setProfile("{\"audioEngine\":{\"live_video_momo\":true}}", true);
                String data = String.format(Locale.US, "{\"audioEngine\":{\"h264HardwareDecoding\":%b, \"h264HardwareEncoding\":%b}}",
                        Boolean.valueOf(false), Boolean.valueOf(true));
                engine.setProfile(data, true);//是否启用硬编硬解
            } else {
                videoSource = new AgoraVideoSource();//视频源
                videoSource.Attach();//连接视频源
            }

            engine.enableVideo();//启用视频
            engine.setVideoQualityParameters(true);
        }

        return engine;
    }

    public void setTextureWithMatrix(int texId, EGLContext eglContext, int texWidth, int texHeight, long timestampMs, float[] matrix) {
        if (engine != null && ready) {
            engine.setTextureIdWithMatrix(texId, eglContext, texWidth, texHeight, timestampMs, matrix);
        } else {
            Logger3.errorWithFile(TAG, "setTextureIdWithMatrix mRtcEngine == null width: " + texWidth + " height: " + texHeight + " ready: " + ready, true);
        }
    }

    public void deliverFrame(byte[] data, int textureId, int width, int height, int rotation, int format, int flags, int color, long timestamp, int seq) {
        // Frames are only accepted in software mode, because videoSource is only created when
        // hardwareCodec is false.
        if (!hardwareCodec && videoSource != null && ready) {
            videoSource.DeliverFrame(data, textureId, width, height, rotation, format, flags, color, timestamp, seq);
        } else {
            Logger3.error(TAG, "mVideoSource should not be null when DeliverFrame. ready: " + ready);
        }
    }

    public final void quit() {
        if (Thread.currentThread() != this) {
            Logger3.warn(TAG, "exit() - exit app thread asynchronously");
            handler.sendEmptyMessage(4112);
        } else {
            // ready drops first so frame calls stop reaching the engine. Quitting the looper lets
            // run return, which ends the join in RtcManager.destroy. Detaching the handler makes
            // any still-queued message a no-op, and then the engine is destroyed.
            ready = false;
            Looper.myLooper().quit();
            handler.detach();
            RtcEngine.destroy();
        }
    }

    public final void setEventListener(RtcEventListener eventHandler) {
        this.eventHandler.setListener(eventHandler);
    }

    public RtcEngineEx getRtcEngine() {
        return engine;
    }

    /**
     * Static nested class holding an explicit worker reference that detach clears. handleMessage
     * runs on the worker thread, so each dispatched method takes its on-thread branch instead of
     * posting again.
     */
    final static class WorkerHandler extends Handler {
        private RtcWorkerThread worker;

        WorkerHandler(RtcWorkerThread worker) {
            this.worker = worker;
        }

        public void detach() {
            worker = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (worker != null) {
                // 4112 退出线程，8208 加入频道，8209 离开频道，8212 预览
                switch (msg.what) {
                    case 8212:
                        Object[] values = (Object[]) msg.obj;
                        worker.setupPreview((boolean) values[0], (SurfaceView) values[1], (int) values[2]);
                        break;
                    case 8208:
                        String[] strings = (String[]) msg.obj;
                        worker.joinChannel(strings[0], strings[1], msg.arg1);
                        break;
                    case 8209:
                        worker.leaveChannel();
                        break;
                    case 4112:
                        worker.quit();
                        break;
                }
            }
        }
    }
}
