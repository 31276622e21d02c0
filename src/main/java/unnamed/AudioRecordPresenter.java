/*
 * Drives one take at a time: startRecord stops any earlier take, writes to a new file from
 * AudioStorageHelper, takes audio focus and starts a countdown; stopRecord or cancelTake end the
 * take. PcmAudioRecorder reports back through PresenterRecordCallback, which deletes the file of a
 * dropped take or hands a kept one to the RecordResultListener2 with its MD5 and duration. The
 * cancelled flag ties the two sides together. recordedPath, set only for a kept take, is what the
 * preview plays through the shared AudioPlayManager. Popup dismissal and the backward button
 * change through tasks posted to rootView.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.media.audio.widget.AudioRecordViewMulti;

import java.io.File;

/**
 * Records a voice clip for the moment input bar, with a top popup that shows the seconds, the
 * status line and a preview of the finished clip.
 */
public class AudioRecordPresenter {

  static final String TAG = AudioRecordPresenter.class.getSimpleName();

  final View rootView;
  final RecordPopup popup;
  /**
   * Elapsed seconds of the current take; startRecord resets it to 0.
   */
  int seconds;

  private final Context context;
  private final PcmAudioRecorder recorder;
  private final AudioFocusHelper audioFocus;
  private CountDownTimer timer;
  private boolean recording;
  private boolean recorded;
  /**
   * PresenterRecordCallback reads this to tell a dropped take from a kept one when the recorder
   * finishes.
   */
  private boolean cancelled;
  /**
   * Stays null until a take finishes and is kept; the preview plays this path.
   */
  private String recordedPath;
  private RecordResultListener2 listener;

  public AudioRecordPresenter(Context context, View rootView) {
    this.context = context;
    this.rootView = rootView;
    popup = new RecordPopup(context, rootView);
    popup.setPreviewListener(new AudioRecordViewMulti.PreviewListener() {
      @Override public void onPreviewStart() {
        // AudioPlayManager needs a context to route audio, so it is set before each preview.
        AudioPlayManager.getInstance().setContext(AudioRecordPresenter.this.context);
        AudioPlayManager.getInstance().play(recordedPath);
        popup.showSwitchTip();
      }

      @Override public void onPreviewStop() {
        AudioPlayManager.getInstance().stop();
        popup.hideSwitchTip();
      }
    });
    recorder = new PcmAudioRecorder();
    recorder.setCallback(new PresenterRecordCallback());
    audioFocus = new AudioFocusHelper(context, null);
  }

  public void setRecordListener(RecordResultListener2 listener) {
    this.listener = listener;
  }

  /** Shows the popup with a status line; the backward button is off while it shows. */
  public void displayRecording(String status) {
    if (!popup.isShowing()) {
      popup.show();
    }
    popup.setPreviewEnabled(false);
    popup.showStatus(status);
    // Posted to rootView so the change runs on the UI thread after the current work.
    rootView.post(new DisableBackwardButtonTask(this));
  }

  public void showRecordingPreview(String status, boolean forceCancel) {
    popup.showStatusColored(status, forceCancel);
  }

  public void startRecord() {
    Logger3.debug(TAG, "startRecord");
    // Set true while the previous take is stopped, so a finish reported during that stop deletes
    // its file instead of reporting it; cleared again for the new take.
    cancelled = true;
    cancelCountdown();
    recorder.stop();
    cancelled = false;
    recorded = false;
    recordedPath = null;
    String path = AudioStorageHelper.createNewAudioPath();
    File file = new File(path);
    // A leftover file at the new path is removed before the recorder writes to it.
    if (file.exists()) {
      file.delete();
    }
    recorder.setOutputFile(file);
    audioFocus.requestFocus();
    recorder.start();
    recording = true;
    popup.startRecord();
    seconds = 0;
    popup.updateTime(0);
    // Runs for at most 60000 ms with a tick every 1000 ms; any stop, cancel or new start cancels
    // it.
    timer = new CountdownTickTimer(this, 60000L, 1000L);
    timer.start();
  }

  /**
   * Does nothing when no countdown runs; nulling the field makes repeated calls do nothing.
   */
  final void cancelCountdown() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /** Stops the take; its file is reported to the listener once written. */
  public synchronized void stopRecord() {
    Logger3.debug(TAG, "stopRecord");
    cancelCountdown();
    // Only a take that was running counts as recorded and enables the preview; stopping while idle
    // just stops the recorder and gives up focus.
    if (recording) {
      recorded = true;
      popup.stopRecord();
      popup.resetRecord();
      popup.setPreviewEnabled(true);
    }
    recorder.stop();
    recording = false;
    audioFocus.abandonFocus();
  }

  /** Drops the take: its file is deleted, and the popup closes. */
  public void cancelRecord() {
    cancelTake();
    // Both tasks are posted, so they run in this order on the UI thread after the current work.
    rootView.post(new DismissDialogTask3(this));
    rootView.post(new EnableBackwardButtonTask(this));
  }

  /** Like cancelRecord, but the popup stays a second so its status can be read. */
  public void cancelRecordDelayHidePop() {
    cancelTake();
    rootView.postDelayed(new DismissDialogTask3(this), 1000L);
    rootView.postDelayed(new EnableBackwardButtonTask(this), 1000L);
  }

  private void cancelTake() {
    Logger3.debug(TAG, "cancelRecord");
    // Set before the recorder stops so the finished file is deleted and never reaches the
    // listener.
    cancelled = true;
    cancelCountdown();
    recorder.stop();
    audioFocus.abandonFocus();
    recording = false;
    recorded = false;
    popup.cancelRecord();
    // Also ends a preview of an earlier take.
    AudioPlayManager.getInstance().stop();
  }

  public void cancel() {
    cancelRecord();
  }

  /** Stops any take and any preview, and closes the popup. */
  public void stop() {
    // stopRecord keeps the take (cancelled stays false), so its file is still reported to the
    // listener.
    stopRecord();
    AudioPlayManager.getInstance().stop();
    rootView.post(new DismissDialogTask3(this));
    rootView.post(new EnableBackwardButtonTask(this));
  }

  /**
   * Leaves the popup open and does not give up audio focus.
   */
  public void release() {
    Logger3.debug(TAG, "release");
    cancelCountdown();
    recorder.stop();
  }

  public boolean isRecording() {
    return recording;
  }

  /** True once a take has been stopped normally and not dropped since. */
  public boolean isRecorded() {
    return recorded;
  }

  /** The popup, with the seconds shown on its progress ring. */
  static class RecordPopup extends RecordDialog {
    RecordPopup(Context context, View anchorView) {
      super(context, anchorView);
    }

    void updateTime(int seconds) {
      setProgress(seconds);
    }
  }

  /**
   * Recorder callbacks; they read cancelled and listener as they stand when the callback runs.
   */
  private class PresenterRecordCallback implements RecordCallback2 {
    @Override public void onStart(String targetFilePath) {
      Logger3.debug(TAG, "onStart: " + targetFilePath);
    }

    @Override public void onVolume(short[] data, int volume) {
      popup.setMaxDuration(volume);
    }

    @Override public void onRecordFinish(String targetFilePath) {
      if (cancelled) {
        if (!TextUtils.isEmpty(targetFilePath)) {
          new File(targetFilePath).delete();
        }
        return;
      }
      if (listener == null) {
        return;
      }
      // The path the recorder gives is checked on disk before it is reported.
      if (TextUtils.isEmpty(targetFilePath) || !new File(targetFilePath).exists()) {
        listener.onError("Audio file is missing!");
        return;
      }
      // Stored before the listener runs, so a preview started from it plays this file.
      recordedPath = targetFilePath;
      listener.onRecordSuccess(targetFilePath, FileUtils.getFileMd5(targetFilePath),
          AudioPlayer.getAudioDuration(targetFilePath));
    }

    @Override public void onError(String msg) {
      if (listener != null) {
        listener.onError(msg);
      }
    }

    @Override public void onInvalidData(String msg) {
      if (listener != null) {
        listener.onInvalidData(msg);
      }
    }
  }
}
