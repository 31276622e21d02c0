/*
 * Touch handler that switches the post input area into editing: it hides the input display panel
 * if it is shown, raises the keyboard on the edit field and sets the input bar state to EDIT.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class EditTouchListener implements View.OnTouchListener {
    final PostMomentInputFragment fragment;

    public EditTouchListener(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        if (PostMomentInputFragment.getInputDisplay(this.fragment).getVisibility() == 0) {
            PostMomentInputFragment.getInputDisplay(this.fragment).setVisibility(8);
        }
        PostMomentInputFragment.showKeyboard(PostMomentInputFragment.getInputBar(this.fragment).getEditContainer());
        PostMomentInputFragment.getInputBar(this.fragment).setInputState(BroadcastChatInputBar.InputState.EDIT);
        // Returning true consumes the touch, so the field's default touch handling does not also
        // run.
        return true;
    }
}
