/*
 * Receives the final result of a recording: success with path, MD5 and duration, or an error or
 * invalid data.
 */
package unnamed;

public interface RecordResultListener2 {
  void onError(String msg);

  void onRecordSuccess(String path, String md5, int audioSeconds);

  void onInvalidData(String msg);
}
