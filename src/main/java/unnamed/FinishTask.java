/*
 * Runnable for a channel finish event that applies the microphone state with true, stores the
 * presenter's muted flag for this user, and shows the poor-network prompt; a null target does
 * nothing.
 */
package unnamed;

class FinishTask implements Runnable {
    final MaskCallPresenter.ChannelEventListener callback;
    final MaskCallPresenter target;

    FinishTask(MaskCallPresenter.ChannelEventListener callback, MaskCallPresenter target) {
        this.callback = callback;
        this.target = target;
    }

    @Override
    public void run() {
        if (target != null) {
            target.applyMicState(true);
            // The muted flag is stored as the per-user mute preference.
            UserPreferences.setMaskVideoCallMuteState(target.userId, target.muted);
            target.view.showNetworkPoor();
        }
    }
}
