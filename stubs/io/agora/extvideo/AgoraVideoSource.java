// Stand-in for Agora RTC's AgoraVideoSource (Agora's external video source, which no registry here
// serves). No Agora engine runs on this machine to send frames to, so delivered frames are
// dropped.
package io.agora.extvideo;

public class AgoraVideoSource {
    public void Attach() {
    }

    public void DeliverFrame(byte[] data, int textureId, int width, int height, int rotation, int format,
            int flags, int color, long timestamp, int seq) {
    }
}
