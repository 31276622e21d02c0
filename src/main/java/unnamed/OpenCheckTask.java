/*
 * Runs on the openCheckTimer thread every 5 seconds while outside the activity period. It checks
 * the server time and hands the result to the main thread as either OpenCheckSuccessRunnable or
 * ModeResetRunnable.
 */
package unnamed;

import java.util.TimerTask;

class OpenCheckTask extends TimerTask {
    final MaskCallPresenter presenter;

    OpenCheckTask(MaskCallPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void run() {
        long timestamp = VideoChatOpenTimeUtils.getServerTime();
        boolean inActivityPeriod = VideoChatOpenTimeUtils.isInActivityPeriod(timestamp);
        // Each tick posts exactly one of the two runnables, so the view is updated only from the
        // main thread.
        if (inActivityPeriod) {
            presenter.postToMain(new OpenCheckSuccessRunnable(this));
        } else {
            presenter.postToMain(new ModeResetRunnable(this));
        }
    }
}
