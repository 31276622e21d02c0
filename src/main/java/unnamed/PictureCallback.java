/*
 * Handles picture action-menu choices for a PictureMessageView: save hands the displayed bitmap to
 * the item listener, share notifies the listener and then queues a PictureRefreshTask, and delete
 * goes to the owner.
 */
package unnamed;

import android.graphics.Bitmap;

import com.prirara.msg.message.entity.MessageEntity;

// 图片 -> 气泡回调
class PictureCallback implements MessageActionPopup.MessageActionListener {
    final PictureMessageView owner;

    PictureCallback(PictureMessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onSave() {
        // Hidden pictures are never saved; a missing listener or a null or recycled snapshot also
        // ends the call without effect.
        if (!owner.message4.isHidden()) {
            MessageListView.ItemStatusListener listener = owner.listenerRef.get();
            if (listener != null) {
                Bitmap bitmap = owner.pictureView.getSnapshot();
                if (bitmap != null && !bitmap.isRecycled()) {
                    listener.onImageLoaded(bitmap, (MessageEntity) owner.message);
                }
            }
        }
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
        if (!ChatStateManager.getInstance().isBlocked()) {
            MessageListView.ItemStatusListener listener = owner.listenerRef.get();
            if (listener != null) {
                listener.onMessageClick(msg);
            }
            // Queued even when no listener was found; only the blocked check above decides it.
            ThreadHelper.getInstance().postToMain(new PictureRefreshTask(this));
        }
    }
}
