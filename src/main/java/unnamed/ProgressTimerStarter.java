/*
 * Hides the countdown bar and sets its max to delay and its point to 30 below it. It then starts a
 * Timer only if none exists, ticking every 1000 ms after a 100 ms wait.
 */
package unnamed;

import android.view.View;

import java.util.Timer;

class ProgressTimerStarter implements Runnable {
    final MaskVideoCallFragment presenter;
    final long delay;

    ProgressTimerStarter(MaskVideoCallFragment presenter, long delay) {
        this.presenter = presenter;
        this.delay = delay;
    }

    @Override
    public void run() {
        presenter.countDownProgressBar.setVisibility(View.GONE);
        presenter.countDownProgressBar.setMaxProgress(delay);
        presenter.countDownProgressBar.setPoint(delay - 30);

        if (presenter.timer == null) {
            presenter.timer = new Timer();
            presenter.timer.schedule(new ProgressTimerTask(this), 100, 1000);
        }
    }
}
