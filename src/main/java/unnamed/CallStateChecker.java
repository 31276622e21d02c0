/*
 * Posted to the main thread by refreshAddFriendButton; only in CALLING does it set the add-friend
 * button from whether FriendManager holds the current peer.
 */
package unnamed;

class CallStateChecker implements Runnable {
    final MaskCallPresenter presenter;

    CallStateChecker(MaskCallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.mode == MaskCallPresenter.CALLING) {
            presenter.view.updateAddFriendButton(presenter.hasCachedUser(presenter.toId));
        }
    }
}
