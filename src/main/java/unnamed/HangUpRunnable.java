package unnamed;

/**
 * Hangs up with the initiative ring-off reason.
 */
class HangUpRunnable implements Runnable {
    final MaskVideoCallFragment presenter;

    HangUpRunnable(MaskVideoCallFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.presenter.changeAnotherOne(HangupReason.RINGOFF_INITIATIVE);
    }
}
