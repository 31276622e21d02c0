/*
 * Counts one-second ticks after accepting until the remote user joins, warning first and closing
 * the call later.
 */
package unnamed;

import java.util.TimerTask;

class WaitCreatorTask extends TimerTask {

    final VideoCallPresenter mPresenter;

    WaitCreatorTask(VideoCallPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void run() {
        // The first tick comes at 1 s, so count 10 (toast) is about 11 s in and 20 (close) about
        // 21 s.
        if (mPresenter.mWaitCreatorCount == 10) {
            mPresenter.mView.showPeerNetworkPoorToast();
        } else if (mPresenter.mWaitCreatorCount == 20) {
            Logger3.infoWithFile(VideoCallPresenter.TAG, "WaitForCreator toastPassiveAndClose", true);
            mPresenter.runOnUiThread(new WaitCreatorTimeoutRunnable(this));
        }

        mPresenter.mWaitCreatorCount++;
    }

}
