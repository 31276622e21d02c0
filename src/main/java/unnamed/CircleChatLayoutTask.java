/*
 * Prepares CircleChatActivity's input area when run: it gives the auto-height layout the keyboard
 * height from KeyboardUtils2, registers the doodle controller for keyboard state changes, then
 * shows that controller's input view.
 */
package unnamed;

import com.renvozo.shanliao.app.chat.activity.CircleChatActivity;

public class CircleChatLayoutTask implements Runnable {

    final CircleChatActivity activity;

    public CircleChatLayoutTask(CircleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CircleChatActivity.getAutoHeightLayout(activity).setKeyboardHeight(KeyboardUtils2.getKeyboardHeight());
        CircleChatActivity.getAutoHeightLayout(activity).setOnKeyboardStateChangeListener(CircleChatActivity.getDoodleController(activity));
        CircleChatActivity.getDoodleController(activity).showInputView();
    }
}
