/*
 * Turns PcmAudioRecorder events into AudioRecordController actions. It updates the bubble view
 * with throttled volume levels, and reports finished files, errors and invalid data to the
 * controller's listener.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

class RecordCallbackAdapter implements RecordCallback2 {
  final AudioRecordController outer;

  RecordCallbackAdapter(AudioRecordController outer) {
    this.outer = outer;
  }

  @Override public void onStart(String targetFilePath) {
    Logger3.debug(AudioRecordController.TAG, "onStart: " + targetFilePath);
  }

  long lastVolumeUpdate;

  @Override public void onVolume(short[] data, int readSize) {
    Logger3.debug(AudioRecordController.TAG, "volume" + readSize);
    // Updates the bubble at most once every 60 ms. The readSize argument is the RMS level computed
    // by RecordingThread.
    long delta = System.currentTimeMillis() - lastVolumeUpdate;
    if (delta < 60) {
      return;
    }
    outer.bubbleView.updateAmplitude(readSize);
    lastVolumeUpdate = System.currentTimeMillis();
  }

  @Override public void onRecordFinish(String targetFilePath) {
    Logger3.debug(AudioRecordController.TAG, "onPlayFinish: cancel: " + outer.cancelled);
    // A cancelled recording is never reported; its file is deleted instead.
    if (!outer.cancelled) {
      if (TextUtils.isEmpty(targetFilePath)) {
        outer.listener.onError("Audio file path is empty!");
      } else {
        File file = new File(targetFilePath);
        if (file.exists() && targetFilePath.length() > 0) {
          String fileMd5 = FileUtils.getFileMd5(targetFilePath);
          // The duration comes from MediaPlayer.getDuration in milliseconds, or is 0 if the file
          // cannot be read.
          int audioSeconds = AudioPlayer.getAudioDuration(targetFilePath);

          if (outer.listener != null) {
            outer.listener.onRecordSuccess(targetFilePath, fileMd5, audioSeconds);
          }
        } else {
          outer.listener.onError("Audio file length is 0!");
        }
      }
    } else {
      File file = new File(targetFilePath);
      if (file.exists()) {
        file.delete();
      }
    }
  }

  @Override public void onError(String message) {
    if (outer.listener != null) {
      outer.listener.onError(message);
    }
  }

  @Override public void onInvalidData(String message) {
    if (outer.listener != null) {
      outer.listener.onInvalidData(message);
    }
  }
}
