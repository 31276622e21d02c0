/*
 * Asks the presenter for older messages, starting one below the id of the last listed message (a
 * last id of 500 gives 499), or from MomentMsgManager's last message id when the list is empty.
 */
package unnamed;

class LoadPreviousPageTask implements Runnable {
    final NewMessageFragment fragment;
    LoadPreviousPageTask(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long lastId;
        int size = fragment.messages.size();
        if (size > 0) {
            lastId = fragment.messages.get(size - 1).getId() - 1;
        } else {
            lastId = MomentMsgManager.getInstance().getLastMsgId();
        }
        fragment.presenter.loadMoments(lastId);
    }
}
