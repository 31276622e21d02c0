/*
 * Prepares GroupChatActivity's input area when run: it gives the auto-height layout the keyboard
 * height from KeyboardUtils2, registers the doodle controller for keyboard state changes, then
 * shows that controller's input view.
 */
package unnamed;

import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;

public class GroupChatLayoutTask implements Runnable {

    final GroupChatActivity activity;

    public GroupChatLayoutTask(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GroupChatActivity.getAutoHeightLayout(activity).setKeyboardHeight(KeyboardUtils2.getKeyboardHeight());
        GroupChatActivity.getAutoHeightLayout(activity).setOnKeyboardStateChangeListener(GroupChatActivity.getDoodleController(activity));
        GroupChatActivity.getDoodleController(activity).showInputView();
    }
}
