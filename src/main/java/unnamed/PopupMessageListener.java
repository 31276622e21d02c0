/*
 * Passes only delete actions from the message popup on to the owning PopupMessageHolder. Save,
 * copy, forward and share are accepted and ignored.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

class PopupMessageListener implements MessageActionPopup.MessageActionListener {
    final PopupMessageHolder owner;
    @Override
    public void onDelete() {
        owner.onDelete();
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onForward(MessageEntity entity) {
    }

    @Override
    public void onShare(MessageEntity entity) {
    }

    PopupMessageListener(PopupMessageHolder messageHolder) {
        owner = messageHolder;
    }
}
