/*
 * Captures a control id and an active flag and, when run, passes both to the fragment's
 * displayMiniWindow.
 */
package unnamed;

class ApplyStateRunnable implements Runnable {
    final MaskVideoCallFragment presenter;
    final int controlId;
    final boolean active;

    ApplyStateRunnable(MaskVideoCallFragment presenter, int controlId, boolean active) {
        this.presenter = presenter;
        this.controlId = controlId;
        this.active = active;
    }

    @Override
    public void run() {
        presenter.displayMiniWindow(controlId, active);
    }
}
