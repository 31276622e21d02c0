/*
 * When run, passes the fragment's matchButton to showPopup; the field is read at run time, not at
 * construction.
 */
package unnamed;

class DelayedSwitchRunnable implements Runnable {
    final MaskVideoCallFragment presenter;

    DelayedSwitchRunnable(MaskVideoCallFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.showPopup(presenter.matchButton);
    }
}
