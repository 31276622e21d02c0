/*
 * This is posted by updateSubmitState when input is complete, and it enables submit on the main
 * thread exactly as SubmitEnableDelayRunnable does.
 */
package unnamed;

class SubmitEnableRunnable implements Runnable {
    final BaseRpCircleEditFragment fragment;

    SubmitEnableRunnable(BaseRpCircleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.submitEnabled = true;
        this.fragment.setTextAlpha(this.fragment.rightText, 255);
        this.fragment.topBarRight2.setClickable(true);
    }
}
