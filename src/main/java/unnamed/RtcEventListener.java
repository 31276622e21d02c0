/*
 * Declares one method per engine callback that RtcEventForwarder relays, with identical argument
 * lists, so the forwarder can pass each event straight through; RtcManager is the implementation
 * registered in this code.
 */
package unnamed;

import io.agora.rtc.IRtcEngineEventHandler;

public interface RtcEventListener {

    void onCameraReady();

    void onLastmileQuality(int quality);

    void onUserJoined(int uid, int elapsed);

    /**
     * The second argument arrives from the engine unchanged, and RtcManager compares it with 1 to
     * report a dropped user.
     */
    void onUserOffline(int uid, int elapsed);

    void onUserMuteAudio(int uid, boolean muted);

    void onUserMuteVideo(int uid, boolean muted);

    void onUserEnableVideo(int uid, boolean enabled);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onApiCallExecuted(String api, int error);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onVideoStopped();

    void onAudioQuality(int uid, int quality, short delay, short lost);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onConnectionLost();

    void onConnectionInterrupted();

    void onWarning(int state);

    /**
     * Receives every engine error code; filtering of specific codes is left to the implementation.
     */
    void onError(int error);
}
