/*
 * Getters a group voice message adds to MsgInfo: length, audio key and bytes, format, and its
 * remote, local and play urls.
 */
package unnamed;

public interface AudioGroupMsg extends MsgInfo {

    int getDuration();

    String getAudioKey();

    byte[] getAudioBytes();

    String getAudioFormat();

    String getRemoteUrl();

    String getLocalUrl();

    String getPlayUrl();
}
