/*
 * Drives one voice recording at a time. It starts PcmAudioRecorder on a new file, holds audio
 * focus while recording, and runs a 60-second countdown that updates the bubble view every second
 * and stops the recording when time runs out. Recorder events come back through
 * RecordCallbackAdapter. That adapter reads cancelled and bubbleView, and reports results to
 * listener.
 */
package unnamed;

import android.os.CountDownTimer;
import android.content.Context;

import com.renvozo.shanliao.media.audio.widget.BubbleAudioRecordView;

import java.io.File;

/**
 * 录音控制
 */
public class AudioRecordController {

  static final String TAG = AudioRecordController.class.getSimpleName();

  private PcmAudioRecorder recorder;
  private AudioFocusHelper audioEngine;

  private boolean recording;
  private Context context;
  RecordResultListener2 listener;
  /**
   * Read by RecordCallbackAdapter.onRecordFinish: when true, the finished file is deleted instead
   * of being reported as a success.
   */
  boolean cancelled = false;

  BubbleAudioRecordView bubbleView;

  public AudioRecordController(Context context, BubbleAudioRecordView bubbleView) {
    this.context = context;
    this.bubbleView = bubbleView;

    recorder = new PcmAudioRecorder();
    recorder.setCallback(new RecordCallbackAdapter(this));

    audioEngine = new AudioFocusHelper(this.context, null);
  }

  final void stopTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  public void startRecord() {
    Logger3.debug(TAG, "startRecord");

    // Marks any earlier recording as cancelled while it is stopped, then clears the flag before
    // the new output file is set.
    cancelled = true;
    stopTimer();
    recorder.stop();
    cancelled = false;
    recorder.setOutputFile(createOutputFile());

    // Audio focus is requested before capture starts, and it is abandoned in cancelRecord and
    // stopRecord.
    audioEngine.requestFocus();
    recorder.start();

    recording = true;
    startTimer();
  }

  public void cancelRecord() {
    Logger3.debug(TAG, "cancelRecord");

    cancelled = true;
    stopTimer();
    recorder.stop();
    audioEngine.abandonFocus();

    recording = false;
  }

  public synchronized void stopRecord() {
    Logger3.debug(TAG, "stopRecord");

    stopTimer();
    recorder.stop();
    recording = false;

    audioEngine.abandonFocus();
  }

  public void release() {
    Logger3.debug(TAG, "release");
    stopTimer();
    if (recorder != null) {
      recorder.stop();
    }
  }

  public boolean isRecording() {
    return recording;
  }

  /**
   * Elapsed seconds shown in the bubble. RecordingCountdownTimer increments it on every tick and
   * once more on finish.
   */
  int seconds;
  private CountDownTimer timer;

  private void startTimer() {
    seconds = 0;
    bubbleView.updateTime(0L);
    stopTimer();
    if (timer == null) {
      // The timer runs for 60000 ms with a tick every 1000 ms, and its onFinish stops and releases
      // the recording.
      timer = new RecordingCountdownTimer(this, 60000L, 1000L);
    }
    timer.start();
  }

  /**
   * Deletes any file already at the generated path, so the recorder writes into a file that does
   * not exist yet.
   */
  private File createOutputFile() {
    String path = AudioStorageHelper.createNewAudioPath();
    File file = new File(path);
    if (file.exists()) {
      file.delete();
    }
    return file;
  }

  public void setListener(RecordResultListener2 listener) {
    this.listener = listener;
  }


}
