/*
 * Locks the doodle picker while something is displayed: picking is disabled at display start, and
 * at finish the picker and the input view's controls are both turned back on.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatDoodleInputView;

public class DoodlePickerAnimationListener implements DoodleListener {

    final BroadcastChatDoodleInputView view;

    public DoodlePickerAnimationListener(BroadcastChatDoodleInputView view) {
        this.view = view;
    }

    @Override
    public void onDisplayStart() {
        BroadcastChatDoodleInputView.pickerViewOf(view).setEnablePicker(false);
    }

    @Override
    public void onDisplayFinish() {
        BroadcastChatDoodleInputView.pickerViewOf(view).setEnablePicker(true);
        view.setControlsEnabled(true);
    }
}
