package unnamed;

/**
 * Replaces a message in the list by matching local time, searching from the newest end.
 */
class ReplaceMessageTask implements Runnable {
    final BaseChatPresenter presenter;
    final ChatMessage msg;

    ReplaceMessageTask(BaseChatPresenter presenter, ChatMessage msg) {
        this.presenter = presenter;
        this.msg = msg;
    }

    @Override
    public void run() {
        int position = -1;
        int N = presenter.messages.size();
        for (int i = N - 1; i >= 0; i--) {
            ChatMessage one = presenter.messages.get(i);
            // Messages are matched by local time, not id; the first match from the end wins.
            if (one.getLocalTime() == msg.getLocalTime()) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            // Carries the doodle text from the listed message over to the replacement before
            // swapping it in.
            if (msg instanceof DoodleChatMessage) {
                ((DoodleChatMessage) msg).setDoodleUrl(((DoodleChatMessage) presenter.messages.get(position)).getDoodleText());
            }
            presenter.chatView.sendUpdateMessage(position, msg);
        } else {
            Logger3.debug(BaseChatPresenter.TAG, "cannot found message");
        }
    }
}
