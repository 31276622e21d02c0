/*
 * Receives the sticker action menu's callbacks and forwards only delete to the owning
 * EmoticonMessageView; save, copy, forward and share do nothing.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

// 表情 -> 气泡回调
class EmoticonPopupCallback implements MessageActionPopup.MessageActionListener {
    final EmoticonMessageView owner;

    EmoticonPopupCallback(EmoticonMessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onCopy() {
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
    }
}
