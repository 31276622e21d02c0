/*
 * Listens to the countdown progress bar. At the point event it shows the guide if the add-friend
 * button is visible, then reveals the bar. On finish it logs, stops the countdown, and calls
 * changeAnotherOne with RINGOFF_TIMEOUT.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.videocall.widget.CountDownProgressBar;

class CountDownListener implements CountDownProgressBar.ProgressListener {

    final MaskVideoCallFragment fragment;

    CountDownListener(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPoint() {
        if (fragment.addFriendButton.getVisibility() == View.VISIBLE) {
            fragment.showGuide();
        }
        fragment.countDownProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        Logger3.infoWithFile(MaskVideoCallFragment.TAG, "mProgressBar onFinish()", true);
        fragment.stopCountDownProgress();
        fragment.presenter.changeAnotherOne(HangupReason.RINGOFF_TIMEOUT);
    }
}
