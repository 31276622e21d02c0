/*
 * Routes the text action menu to its TextMessageView: copy calls onEmptyHook, delete calls
 * onDelete, and share, unless chat is blocked, notifies the listener and queues a TextRefreshTask
 * on the main thread. Save and forward do nothing.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

// 文本气泡回调
class TextPopupCallback implements MessageActionPopup.MessageActionListener {
    final TextMessageView owner;

    TextPopupCallback(TextMessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onCopy() {
        owner.onEmptyHook();
    }

    @Override
    public void onDelete() {
        owner.onDelete();
    }

    @Override
    public void onForward(MessageEntity msg) {
    }

    @Override
    public void onShare(MessageEntity msg) {
        if (!ChatStateManager.getInstance().isBlocked()) {
            MessageListView.ItemStatusListener listener = owner.listenerRef.get();
            if (listener != null) {
                listener.onMessageClick(msg);
            }
            ThreadHelper.getInstance().postToMain(new TextRefreshTask(this));
        }
    }
}
