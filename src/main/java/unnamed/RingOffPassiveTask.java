/*
 * Runnable for a channel event that calls changeAnotherOne on the call presenter with
 * HangupReason.RINGOFF_PASSIVE; a null target is ignored.
 */
package unnamed;

class RingOffPassiveTask implements Runnable {
    final MaskCallPresenter.ChannelEventListener callback;
    final MaskCallPresenter target;

    RingOffPassiveTask(MaskCallPresenter.ChannelEventListener callback, MaskCallPresenter target) {
        this.callback = callback;
        this.target = target;
    }

    @Override
    public void run() {
        if (target != null) {
            target.changeAnotherOne(HangupReason.RINGOFF_PASSIVE);
        }
    }
}
