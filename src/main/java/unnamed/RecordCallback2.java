/*
 * Callbacks from PcmAudioRecorder for start, volume, finish, errors and invalid data.
 */
package unnamed;

/**
 * 录音事件监听
 */
public interface RecordCallback2 {
  void onStart(final String targetFilePath);

  void onVolume(short[] data, int readSize);

  void onRecordFinish(final String targetFilePath);

  void onError(final String msg);

  void onInvalidData(final String msg);
}
