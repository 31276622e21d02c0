/*
 * When run, calls the presenter's changeAnotherOne with RINGOFF_INITIATIVE as the hang-up reason;
 * presenter must be non-null by then.
 */
package unnamed;

class HangUpRunnable implements Runnable {
    final MaskVideoCallFragment fragment;

    HangUpRunnable(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.presenter.changeAnotherOne(HangupReason.RINGOFF_INITIATIVE);
    }
}
