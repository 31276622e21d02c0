/*
 * Runnable for a channel event that switches the call presenter to state mode 3; it does nothing
 * when the target is null.
 */
package unnamed;

class StateThreeTask implements Runnable {
    final MaskCallPresenter.ChannelEventListener callback;
    final MaskCallPresenter target;

    StateThreeTask(MaskCallPresenter.ChannelEventListener callback, MaskCallPresenter target) {
        this.callback = callback;
        this.target = target;
    }

    @Override
    public void run() {
        if (target != null) {
            target.switchStateMode(3);
        }
    }
}
