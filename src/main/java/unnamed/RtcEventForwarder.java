/*
 * Relays every engine callback it overrides to one RtcEventListener with the same arguments, and
 * drops the event when no listener is set. RtcWorkerThread creates it and passes it to the engine
 * at creation. setListener is called only after waitForReady, so the null checks discard callbacks
 * raised during engine setup. Nothing is filtered, translated or buffered here; all interpretation
 * happens in RtcManager.
 */
package unnamed;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.IRtcEngineEventHandlerEx;

class RtcEventForwarder extends IRtcEngineEventHandlerEx {

    /**
     * Single target for all relayed events; setting it again replaces the previous listener, and
     * null turns every callback into a no-op.
     */
    private RtcEventListener listener;

    /**
     * Called from RtcWorkerThread.setEventListener on the thread that ran RtcManager.init, while
     * the callbacks read the field on whatever thread the engine raises them on.
     */
    public void setListener(RtcEventListener listener) {
        this.listener = listener;
    }

    /**
     * RtcManager turns this into its listener's argument-free onJoinChannelSuccess, dropping
     * channel, uid and elapsed.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        if (listener != null) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        if (listener != null) {
            listener.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onApiCallExecuted(String api, int error) {
        if (listener != null) {
            listener.onApiCallExecuted(api, error);
        }
    }

    @Override
    public void onCameraReady() {
        if (listener != null) {
            listener.onCameraReady();
        }
    }

    @Override
    public void onVideoStopped() {
        if (listener != null) {
            listener.onVideoStopped();
        }
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        if (listener != null) {
            listener.onAudioQuality(uid, quality, delay, lost);
        }
    }

    /**
     * The stats object is passed through, but RtcManager only logs and signals the leave without
     * reading it.
     */
    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        if (listener != null) {
            listener.onLeaveChannel(stats);
        }
    }

    /**
     * Periodic session stats; RtcManager feeds their received audio bitrate into StatsReporter2.
     */
    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        if (listener != null) {
            listener.onRtcStats(stats);
        }
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        if (listener != null) {
            listener.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (listener != null) {
            listener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        if (listener != null) {
            listener.onLastmileQuality(quality);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        if (listener != null) {
            listener.onUserJoined(uid, elapsed);
        }

    }

    /**
     * The second argument is forwarded untouched; RtcManager treats a value of 1 as a dropped
     * user.
     */
    @Override
    public void onUserOffline(int uid, int elapsed) {
        if (listener != null) {
            listener.onUserOffline(uid, elapsed);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

        if (listener != null) {
            listener.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        if (listener != null) {
            listener.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        if (listener != null) {
            listener.onUserEnableVideo(uid, enabled);
        }
    }

    /**
     * RtcManager stores these and then flushes a stream-rate sample, so how often this callback
     * fires sets how many samples StatsReporter2 collects per upload.
     */
    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
        if (listener != null) {
            listener.onRemoteVideoStats(remoteVideoStats);
        }
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats) {
        if (listener != null) {
            listener.onLocalVideoStats(localVideoStats);
        }

    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        if (listener != null) {
            listener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        if (listener != null) {
            listener.onFirstLocalVideoFrame(width, height, elapsed);
        }
    }

    /**
     * On this event RtcManager calls enableVideo on the engine before notifying its own listener.
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        if (listener != null) {
            listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onConnectionLost() {
        if (listener != null) {
            listener.onConnectionLost();
        }
    }

    @Override
    public void onConnectionInterrupted() {
        if (listener != null) {
            listener.onConnectionInterrupted();
        }
    }

    @Override
    public void onWarning(int state) {
        if (listener != null) {
            listener.onWarning(state);
        }

    }

    /**
     * Error codes pass through unchanged; RtcManager decides which ones reach its listener as
     * engine errors.
     */
    @Override
    public void onError(int error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
