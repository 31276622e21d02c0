/*
 * Countdown that drives AudioRecordController's bubble timer. Each tick increments the
 * controller's seconds and shows the new value.
 */
package unnamed;

import android.os.CountDownTimer;

class RecordingCountdownTimer extends CountDownTimer {
  final AudioRecordController owner;

  RecordingCountdownTimer(AudioRecordController audioRecordController, long millisInFuture,
      long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.owner = audioRecordController;
  }

  @Override public void onTick(long millisUntilFinished) {
    owner.bubbleView.updateTime((long) ++owner.seconds);
  }

  /**
   * On finish it counts one last second, then stops the timer, stops recording and releases the
   * controller.
   */
  @Override public void onFinish() {
    owner.bubbleView.updateTime((long) ++owner.seconds);
    owner.stopTimer();
    owner.stopRecord();
    owner.release();
  }

}
