/*
 * Countdown that drives AudioRecordPresenter's popup timer. Each tick increments the presenter's
 * seconds and shows the new value.
 */
package unnamed;

import android.os.CountDownTimer;

class CountdownTickTimer extends CountDownTimer {
  final AudioRecordPresenter controller;

  CountdownTickTimer(AudioRecordPresenter controller, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.controller = controller;
  }

  @Override public void onTick(long millisUntilFinished) {
    controller.popup.updateTime(++controller.seconds);
  }

  /**
   * On finish it counts one last second, then cancels the countdown, stops the recording and
   * releases the presenter.
   */
  @Override public void onFinish() {
    controller.popup.updateTime(++controller.seconds);
    controller.cancelCountdown();
    controller.stopRecord();
    controller.release();
  }
}
