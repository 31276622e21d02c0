/*
 * Exposes one process-wide facade over an RTC engine that runs on a dedicated RtcWorkerThread.
 * init must come first: it starts the thread, blocks until the engine exists, then registers this
 * object as the event listener. destroy tears the thread down so init can run again. Channel join
 * and leave are posted to the worker's looper, while mute, video enable, shared-context and frame
 * calls reach the engine or video source directly on the caller's thread. Engine callbacks arrive
 * through RtcEventForwarder; most are only logged, statistics go to StatsReporter2, and a reduced
 * set is passed on to one RtcManagerListener.
 */
package unnamed;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngineEx;

import javax.microedition.khronos.egl.EGLContext;

public final class RtcManager implements RtcEventListener {
    private static final String TAG = RtcManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and never cleared, so the same manager, and its worker field,
     * lives for the whole process.
     */
    private static RtcManager instance;
    /**
     * Null before init and after destroy; every engine-facing method checks it first and falls
     * back to logging or returning -1.
     */
    private RtcWorkerThread workerThread;
    private Context appContext;
    private RtcManagerListener listener;

    private RtcManager() {

    }

    /**
     * Double-checked creation under the class lock; later calls return the already built instance
     * without locking.
     */
    public static RtcManager getInstance() {
        if (instance == null) {
            synchronized (RtcManager.class) {
                if (instance == null) {
                    instance = new RtcManager();
                }
            }
        }
        return instance;
    }

    /**
     * When a worker already exists, only appContext is refreshed and isUseHardware is ignored, so
     * changing the codec choice needs destroy first. waitForReady runs before setEventListener, so
     * the forwarder drops engine callbacks raised during setup. The caller blocks until the
     * worker's run has finished engine configuration.
     */
    public void init(Context context, boolean isUseHardware) {
        appContext = context.getApplicationContext();
        Logger3.errorWithFile(TAG, "init mWorkerThread == null: " + (workerThread == null), true);
        if (workerThread == null) {
            workerThread = new RtcWorkerThread(appContext, isUseHardware);
            workerThread.start();
            workerThread.waitForReady();
            workerThread.setEventListener(this);
            Logger3.errorWithFile(TAG, "mWorkerThread start ok", true);
        }

    }

    /**
     * Calls the engine directly on the calling thread. Returns the engine's result, or -1 when
     * there is no worker or the engine was never created, as after a failed setup.
     */
    public int muteLocalAudio(boolean mute) {
        if (workerThread != null) {
            RtcEngineEx rtcEngine = workerThread.getRtcEngine();
            if (rtcEngine != null) {
                return rtcEngine.muteLocalAudioStream(mute);
            } else {
                Logger3.errorWithFile(TAG, "muteLocalAudioStream mWorkerThread.getRtcEngine() == null", true);
            }
        }
        return -1;
    }

    public int enableVideo() {
        if (workerThread != null) {
            RtcEngineEx rtcEngine = workerThread.getRtcEngine();
            if (rtcEngine != null) {
                return rtcEngine.enableVideo();
            } else {
                Logger3.errorWithFile(TAG, "enableVideo mWorkerThread.getRtcEngine() == null", true);
            }
        }
        return -1;
    }

    /**
     * Delegates to the worker, which posts the join to its looper when called from another thread.
     * A failed join is reported through the RtcErrorCallback set by setErrorCallback, not through
     * RtcManagerListener.
     */
    public void joinChannel(final String accessToken,
                            final String channelId,
                            final int uid) {
        if (null != workerThread) {
            workerThread.joinChannel(accessToken, channelId, uid);
        } else {
            Logger3.errorWithFile(TAG, "mWorkerThread is null while joinChannel.", true);
        }
    }

    /**
     * Does nothing before init; the actual leave runs on the worker thread and is confirmed later
     * through onLeaveChannel.
     */
    public void leaveChannel() {
        if (null != workerThread) {
            workerThread.leaveChannel();
        }
    }

    public void updateSharedContext(EGLContext eglContext) {
        if (workerThread != null) {
            RtcEngineEx rtcEngine = workerThread.getRtcEngine();
            if (rtcEngine != null) {
                rtcEngine.updateSharedContext(eglContext);
            } else {
                Logger3.errorWithFile(TAG, "updateSharedContext mWorkerThread.getRtcEngine() == null", true);
            }
        }
    }

    /**
     * Unlike deliverFrame, a missing worker is ignored without logging; the worker itself rejects
     * the call until the engine is ready.
     */
    public void setTextureWithMatrix(int texId, EGLContext eglContext, int texWidth, int texHeight, long timestampMs, float[] matrix) {
        if (workerThread != null) {
            workerThread.setTextureWithMatrix(texId, eglContext, texWidth, texHeight, timestampMs, matrix);
        }
    }

    public void deliverFrame(byte[] data, int textureId, int width, int height, int rotation, int format, int flags, int color, long timestampMs, int seq) {

        if (workerThread != null) {
            workerThread.deliverFrame(data, textureId, width, height, rotation, format, flags, color, timestampMs, seq);
        } else {
            Logger3.errorWithFile(TAG, "deliverFrame mWorkerThread == null", true);
        }

    }

    /**
     * Must follow init: before a worker exists, the callback is only logged and lost. After
     * destroy and a new init, it has to be set again on the new worker.
     */
    public void setErrorCallback(RtcErrorCallback rtcErrorCallback) {
        if (workerThread != null) {
            workerThread.setErrorCallback(rtcErrorCallback);
        } else {
            Logger3.errorWithFile(TAG, "setRtcEngineErrorCallBack mWorkerThread == null", true);
        }
    }

    /**
     * Order matters. quit posts the quit message, join waits until the looper has quit and the
     * engine is destroyed, then the field is cleared so init can start again.
     */
    public void destroy() {
        Logger3.infoWithFile(TAG, "destroy", true);
        if (workerThread != null) {
            Logger3.infoWithFile(TAG, "destroy null != mWorkerThread", true);
            workerThread.quit();

            try {
                workerThread.join();
            } catch (InterruptedException e) {

                Logger3.errorWithFile(TAG, "mWorkerThread InterruptedException", true);
                e.printStackTrace();
            }

            // Cleared even when join was interrupted, so a later init starts a fresh thread.
            workerThread = null;
            Logger3.infoWithFile(TAG, "mWorkerThread = null", true);

            // onDestroyed fires only when a worker actually existed; destroy without init sends
            // nothing.
            if (listener != null) {
                listener.onDestroyed();
            }
        }
    }

    public void setListener(RtcManagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger3.info(TAG, "onJoinChannelSuccess");
        if (listener != null) {
            listener.onJoinChannelSuccess();
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger3.info(TAG, "onRejoinChannelSuccess");
        if (listener != null) {
            listener.onRejoinChannelSuccess(channel, uid);
        }
    }

    @Override
    public void onApiCallExecuted(String api, int error) {
        Logger3.info(TAG, "onApiCallExecuted: api: " + api + " error: " + error);
    }

    @Override
    public void onCameraReady() {
        Logger3.info(TAG, "onCameraReady");
    }

    @Override
    public void onVideoStopped() {
        Logger3.info(TAG, "onVideoStopped");
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        Logger3.infoWithFile(TAG, "onAudioQuality uid: " + uid + " quality: " + quality + " delay: " + delay + " lost: " + lost, true);
    }

    @Override
    public void onLastmileQuality(int quality) {
        Logger3.infoWithFile(TAG, "onLastmileQuality: " + quality, true);
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        Logger3.info(TAG, "onLeaveChannel");
        if (listener != null) {
            listener.onLeaveChannel();
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        Logger3.info(TAG, "onUpdateSessionStats");
        // Only the received audio bitrate is taken from the session stats.
        StatsReporter2.getInstance().setAudioBitrate(stats.rxAudioKBitRate);
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        Logger3.info(TAG, "onAudioVolumeIndication");
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        Logger3.infoWithFile(TAG, "onNetworkQuality uid: " + uid + " txQuality: " + txQuality + " quality: " + rxQuality, true);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Logger3.info(TAG, "onUserJoined");
        if (listener != null) {
            listener.onRemoteUserJoined();
        }
    }

    @Override
    public void onUserOffline(int uid, int elapsed) {
        // A second argument of 1 is reported as a dropped user and any other value as a normal
        // departure; for example, 1 gives onRemoteUserOffline(true) and 0 gives false.
        Logger3.info(TAG, "onUserOffline USER_OFFLINE_DROPPED: " + (elapsed == 1));
        if (listener != null) {
            listener.onRemoteUserOffline((elapsed == 1));
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        Logger3.info(TAG, "onUserMuteAudio");
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        Logger3.info(TAG, "onUserMuteVideo");
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        Logger3.info(TAG, "onUserEnableVideo");
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        Logger3.info(TAG, "onFirstRemoteVideoFrame");
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        Logger3.info(TAG, "onFirstLocalVideoFrame");
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Logger3.info(TAG, "onFirstRemoteVideoDecoded");
        // Re-enables video on the engine from the callback thread before notifying the listener;
        // its return value is discarded.
        enableVideo();
        if (listener != null) {
            listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats) {
        Logger3.infoWithFile(TAG, "onLocalVideoStats sentBitrate: " + localVideoStats.sentBitrate + " sentFrameRate: " + localVideoStats.sentFrameRate, true);
        StatsReporter2.getInstance().setLocalVideoStats(localVideoStats.sentBitrate, localVideoStats.sentFrameRate);
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
        Logger3.infoWithFile(TAG, "onRemoteVideoStats receivedBitrate: " + remoteVideoStats.receivedBitrate + " receivedFrameRate: " + remoteVideoStats.receivedFrameRate, true);
        // Remote stats are stored before flushStreamRate so the snapshot it takes includes them;
        // each remote stats event closes one stream-rate sample.
        StatsReporter2.getInstance().setRemoteVideoStats(remoteVideoStats.receivedBitrate, remoteVideoStats.receivedFrameRate);
        StatsReporter2.getInstance().flushStreamRate();
    }

    @Override
    public void onConnectionLost() {
        Logger3.info(TAG, "onConnectionLost");
        if (listener != null) {
            listener.onConnectionLost();
        }
    }

    @Override
    public void onConnectionInterrupted() {
        Logger3.info(TAG, "onConnectionInterrupted");
        if (listener != null) {
            listener.onConnectionInterrupted();
        }
    }

    @Override
    public void onWarning(int state) {
        Logger3.infoWithFile(TAG, "onWarning : " + state, true);
    }

    /**
     * Error 1018 is reported as a denied audio permission. Codes 18 and 1018 are never passed to
     * onEngineError.
     */
    @Override
    public void onError(int error) {
        Logger3.infoWithFile(TAG, "err = " + error, true);
        if (listener != null) {
            // For example, 1018 only triggers onAudioPermissionDenied, 18 is only logged, and 17
            // goes to onEngineError; with no listener, every code is just logged.
            if (1018 == error) {
                listener.onAudioPermissionDenied();
            }
            // 18 和 1018 不作为通用错误上报
            if (18 != error && 1018 != error) {
                listener.onEngineError(error);
            }
        }
    }

    /**
     * Reduced notification set for the owner of the manager. Callbacks arrive on whatever thread
     * the engine raises events on, except onDestroyed, which runs on the thread calling destroy.
     */
    public interface RtcManagerListener {
        void onRemoteUserJoined();

        void onRejoinChannelSuccess(String channel, int uid);

        void onRemoteUserOffline(boolean dropped);

        void onEngineError(int error);

        void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

        void onConnectionLost();

        void onConnectionInterrupted();

        void onJoinChannelSuccess();

        void onLeaveChannel();

        void onAudioPermissionDenied();

        void onDestroyed();
    }
}
