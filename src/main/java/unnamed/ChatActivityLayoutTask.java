/*
 * Prepares ChatActivity's input area when run: it gives the auto-height layout the keyboard height
 * from KeyboardUtils2, registers the effect controller for keyboard state changes, then shows the
 * input view.
 */
package unnamed;

import com.renvozo.shanliao.app.chat.activity.ChatActivity;

public class ChatActivityLayoutTask implements Runnable {

    final ChatActivity activity;

    public ChatActivityLayoutTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The height is set and the listener registered before showInputView, so the layout
        // already has both when the input view opens.
        ChatActivity.getAutoHeightLayout(activity).setKeyboardHeight(KeyboardUtils2.getKeyboardHeight());
        ChatActivity.getAutoHeightLayout(activity).setOnKeyboardStateChangeListener(ChatActivity.getEffectController(activity));
        ChatActivity.getEffectController(activity).showInputView();
    }
}
