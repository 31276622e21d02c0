/*
 * Deferred action that acts on the fragment's static input mode and on the input bar state
 * captured at construction, then resets the mode to 0 so the pending request is handled only once.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class InputStateRunnable implements Runnable {
    final BroadcastChatInputBar.InputState state;
    final PostMomentInputFragment fragment;

    public InputStateRunnable(PostMomentInputFragment fragment, BroadcastChatInputBar.InputState state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (PostMomentInputFragment.getInputMode()) {
            // Mode 0 opens the input panel only when the captured state is NORMAL, mode 1 opens
            // the edit panel, and any other mode does nothing but is still reset.
            case 0:
                if (this.state == BroadcastChatInputBar.InputState.NORMAL) {
                    this.fragment.showInputPanel();
                    break;
                }
                break;
            case 1:
                this.fragment.showEditPanel();
                break;
        }
        PostMomentInputFragment.setInputMode(0);
    }
}
