/*
 * Relays each tick from TimeTickManager to the presenter, opening the media message whose id comes
 * with the tick.
 */
package unnamed;

class ForwardingTimeListener implements TimeTickManager.TimeTickListener {
    final GroupChatPresenter presenter;

    ForwardingTimeListener(GroupChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(long id) {
        presenter.openMediaMessage(id);
    }
}
