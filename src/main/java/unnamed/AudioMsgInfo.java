/*
 * Getters a voice message adds to MsgInfo: length, file id, waveform, extra, url, and cached and
 * local paths.
 */
package unnamed;

public interface AudioMsgInfo extends MsgInfo {

    int getDuration();

    String getFileId();

    byte[] getWaveform();

    String getExtra();

    String getUrl();

    String getCachedPath();

    String getLocalPath();
}
