/*
 * Counts one-second ticks after the remote user goes offline and closes the call on the main
 * thread at the eleventh tick.
 */
package unnamed;

import java.util.TimerTask;

class OfflineCheckTask extends TimerTask {

    final VideoCallPresenter mPresenter;

    OfflineCheckTask(VideoCallPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void run() {
        // Only count 10 fires; later ticks just keep counting.
        if (mPresenter.mOfflineCheckCount == 10) {
            Logger3.infoWithFile(VideoCallPresenter.TAG, "DetectUserOffline toastPassiveAndClose", true);
            mPresenter.runOnUiThread(new OfflineTimeoutRunnable(this));
        }
        mPresenter.mOfflineCheckCount++;
    }

}
