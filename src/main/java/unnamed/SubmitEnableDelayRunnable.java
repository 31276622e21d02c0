/*
 * This is posted by postEnableSubmit to the main thread. It marks submit as enabled, shows the
 * top-bar text at full alpha and makes the right bar clickable.
 */
package unnamed;

class SubmitEnableDelayRunnable implements Runnable {
    final BaseRpCircleEditFragment fragment;

    SubmitEnableDelayRunnable(BaseRpCircleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.submitEnabled = true;
        this.fragment.setTextAlpha(this.fragment.rightText, 255);
        this.fragment.topBarRight2.setClickable(true);
    }
}
