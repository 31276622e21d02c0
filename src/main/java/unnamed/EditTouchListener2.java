/*
 * Handles touches on the moment input box. On a finger down it clears the send state for blank
 * text and switches the input bar to edit mode. It then closes any open panel with its callbacks,
 * raises the keyboard and hides the other fragments. It always returns false, so the edit field
 * still gets the touch for focus and cursor placement.
 */
package unnamed;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class EditTouchListener2 implements View.OnTouchListener {

    final PostMomentInputFragment f;

    public EditTouchListener2(PostMomentInputFragment f) {
        this.f = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Whitespace-only text keeps send disabled.
                if (TextUtils.isEmpty(PostMomentInputFragment.getInputBar(f).getEditContainer().getText().toString().trim())) {
                    PostMomentInputFragment.getInputBar(f).setSendEnable(false);
                }
                // onPanelOpened is reported before the panels close, and then onEffectPanelClosed
                // and onPanelClosed follow; a null callback skips all of these reports.
                if (PostMomentInputFragment.getCallback(f) != null) {
                    PostMomentInputFragment.getCallback(f).onPanelOpened();
                }

                // Switches to edit and hides the open panel between the hide and show callbacks.
                PostMomentInputFragment.getInputBar(f).setInputState(BroadcastChatInputBar.InputState.EDIT);
                PostMomentInputFragment.hideDisplayIfVisible(f);
                if (PostMomentInputFragment.getCallback(f) != null) {
                    PostMomentInputFragment.getCallback(f).onEffectPanelClosed();
                    PostMomentInputFragment.getCallback(f).onPanelClosed();
                }

                PostMomentInputFragment.showKeyboard(PostMomentInputFragment.getInputBar(f).getEditContainer());
                // The keyboard is requested before other fragments are hidden.
                PostMomentInputFragment.hideFragments(f);
                break;
            // Only the down event acts; moves and lifts pass through untouched.
            default:
                break;
        }
        return false;
    }
}
