/*
 * Touch handler for the publish screen's layout that starts doodling when the input bar is in its
 * NORMAL state.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;

class InputBarTouchListener implements View.OnTouchListener {
    final SetInputTouchRunnable owner;

    InputBarTouchListener(SetInputTouchRunnable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        // Touches are consumed only in NORMAL state; every action then returns true, while in any
        // other state false lets the event pass on.
        if (PublishMomentActivity.getInputFragment(owner.activity).getInputBar().getCurrentState() == BroadcastChatInputBar.InputState.NORMAL) {
            // Doodling starts once per gesture, on ACTION_DOWN; move and up events in the same
            // state are still consumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PublishMomentActivity.getInputView(owner.activity).removeCallbacks(null);
                PublishMomentActivity.getInputFragment(owner.activity).startDoodle();
            }
            consumed = true;
        }
        return consumed;
    }
}
