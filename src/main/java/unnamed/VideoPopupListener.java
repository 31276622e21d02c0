/*
 * Passes only delete actions from the video message popup on to the owning VideoMessageHolder.
 * Save, copy, forward and share are accepted and ignored.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

class VideoPopupListener implements MessageActionPopup.MessageActionListener {
    final VideoMessageHolder owner;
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

    VideoPopupListener(VideoMessageHolder messageHolder) {
        owner = messageHolder;
    }
}
