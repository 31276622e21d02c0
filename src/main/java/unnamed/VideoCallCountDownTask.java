/*
 * Answer countdown tick: it decrements mVideoCountDown each second and, on reading 0, posts the
 * passive close to the main thread.
 */
package unnamed;

import java.util.TimerTask;

class VideoCallCountDownTask extends TimerTask {

    final VideoCallPresenter mPresenter;

    VideoCallCountDownTask(VideoCallPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void run() {
        // Starting from 60 with no initial delay, 0 is read about 60 s in.
        if (mPresenter.mVideoCountDown == 0) {
            Logger3.infoWithFile(VideoCallPresenter.TAG, "RecvVideo toastPassiveAndClose", true);
            mPresenter.runOnUiThread(new RecvTimeoutRunnable(this));
        }
        mPresenter.mVideoCountDown--;
    }

}
