/*
 * Throttled send button for the doodle screen. It notifies the fragment's listener if one is set,
 * then always clears the drawing surface; the reset runs after onSend, so the drawing is still
 * intact during the callback.
 */
package unnamed;

import android.view.View;

class SendClickListener extends ThrottledClickListener {
    private final ChatDoodleFragment chat;

    SendClickListener(ChatDoodleFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onThrottledClick(View view) {
        if (chat.listener != null) {
            chat.listener.onSend();
        }
        chat.doodleView.reset();
    }
}
