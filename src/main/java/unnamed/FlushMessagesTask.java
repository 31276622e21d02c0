package unnamed;

class FlushMessagesTask implements Runnable {
    final BaseChatPresenter.MessageDispatchHandler handler;

    FlushMessagesTask(BaseChatPresenter.MessageDispatchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ChatContract.ChatView chatView = handler.listenerRef.get();
        // The list is cleared after delivery, so the receiver must copy anything it keeps.
        if (chatView != null && handler.pendingMessages.size() > 0) {
            chatView.onMessagesLoaded(handler.pendingMessages);
            // The list is touched here from a worker thread while queueMessage adds to it
            // elsewhere, so a message added during delivery may be lost in the clear.
            handler.pendingMessages.clear();
        }
    }
}
