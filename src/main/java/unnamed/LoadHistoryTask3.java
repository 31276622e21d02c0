/*
 * Asks the presenter for 20 more history messages; with a last entry at server time 1000 it passes
 * 999, and with an empty list it passes the stored lastMessageId.
 */
package unnamed;

class LoadHistoryTask3 implements Runnable {
    final ShakeListFragment owner;

    LoadHistoryTask3(ShakeListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        if (owner.messages != null && owner.messages.size() > 0) {
            owner.lastMessageId = owner.messages.get(owner.messages.size() - 1).getServerTime() - 1;
        }
        owner.presenter.loadHistory(owner.lastMessageId, 20);
    }
}
