package unnamed;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatDoodleInputView;

/**
 * Keeps the picker disabled while the animation runs. When it ends, the picker and controls are
 * enabled again.
 */
public class DoodlePickerAnimationListener extends BaseDoodleCallback {

    final BroadcastChatDoodleInputView view;

    public DoodlePickerAnimationListener(BroadcastChatDoodleInputView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        BroadcastChatDoodleInputView.getPickerView(view).setEnablePicker(false);
    }

    @Override
    public void onEnd() {
        BroadcastChatDoodleInputView.getPickerView(view).setEnablePicker(true);
        view.setControlsEnabled(true);
    }
}
