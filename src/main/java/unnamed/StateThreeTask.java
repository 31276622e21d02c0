package unnamed;

/**
 * Switches the presenter to state mode 3 when run.
 */
class StateThreeTask implements Runnable {
    final MaskVideoCallPresenter.ChannelEventListener callback;
    final MaskVideoCallPresenter target;

    StateThreeTask(MaskVideoCallPresenter.ChannelEventListener callback, MaskVideoCallPresenter target) {
        this.callback = callback;
        this.target = target;
    }

    @Override
    public void run() {
        // Does nothing without a presenter.
        if (target != null) {
            target.switchStateMode(3);
        }
    }
}
