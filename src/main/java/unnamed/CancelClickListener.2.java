package unnamed;

import android.view.View;

/**
 * Passes the cancel to the listener. Nothing happens when no listener is set.
 */
class CancelClickListener implements View.OnClickListener {
    private final ChatDoodleFragment chat;

    CancelClickListener(ChatDoodleFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        if (chat.listener != null) {
            chat.listener.onCancel();
        }
    }
}
