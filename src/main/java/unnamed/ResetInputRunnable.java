package unnamed;

/**
 * Reopens the input views and expands the sliding panel, and lets hideLoading post the next reset.
 */
class ResetInputRunnable implements Runnable {
    final CircleDetailView owner;

    ResetInputRunnable(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scrollPending = false;
        owner.showInputViews();
        owner.getPresenter().endPanelSwitch();
        owner.slidingLayout.slideUp();
    }
}
