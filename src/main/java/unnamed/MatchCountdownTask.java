/*
 * Ticks once a second on the match timer. Starting from 60, the tick about 60 s after the match
 * sees 0 and posts a rematch.
 */
package unnamed;

import java.util.TimerTask;

class MatchCountdownTask extends TimerTask {
    final MaskCallPresenter presenter;

    MatchCountdownTask(MaskCallPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.countdownSeconds == 0) {
            Logger3.infoWithFile(MaskCallPresenter.TAG, "mStartVideoCallTime = 0 changeAnotherOne", true);
            presenter.postToMain(new MatchTimeoutRunnable(this));
        }
        // After reaching zero the count goes negative, so the rematch is posted only once until
        // stopMatchCountdown resets it.
        presenter.countdownSeconds -= 1;
    }
}
