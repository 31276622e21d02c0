// Stand-in for Agora RTC's RtcEngineEx (Agora's video-call SDK, which no registry here serves). No
// Agora service or camera pipeline runs on this machine: joining a channel joins it on this device
// alone, so no other user ever joins, and video settings and frames go nowhere.
package io.agora.rtc;

import android.text.TextUtils;

import io.agora.rtc.video.VideoCanvas;

import javax.microedition.khronos.egl.EGLContext;

public class RtcEngineEx extends RtcEngine {
    /** Error code for an empty channel name. */
    private static final int ERR_INVALID_ARGUMENT = -2;

    private final IRtcEngineEventHandler handler;
    private String channel;

    RtcEngineEx(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        channel = channelName;
        // The join event fires at once on the calling thread, before joinChannel returns, with the
        // uid as passed (0 stays 0) and an elapsed time of 0. Agora raises it later on its own
        // thread, and when given uid 0 it assigns a uid.
        if (handler != null) {
            handler.onJoinChannelSuccess(channelName, uid, 0);
        }
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel != null) {
            channel = null;
            if (handler != null) {
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        }
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role, String permissionKey) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setEncryptionMode(String encryptionMode) {
        return 0;
    }

    public int setEncryptionSecret(String secret) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setProfile(String profile, boolean merge) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public void updateSharedContext(EGLContext sharedContext) {
    }

    public void setTextureIdWithMatrix(int textureId, EGLContext eglContext, int width, int height,
            long timestampMs, float[] matrix) {
    }
}
