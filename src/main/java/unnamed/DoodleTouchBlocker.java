/*
 * Consumes every touch event by returning true, so the view it is attached to does not go on to
 * handle those touches itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatDoodleInputView;

public class DoodleTouchBlocker implements View.OnTouchListener {

    final BroadcastChatDoodleInputView view;

    public DoodleTouchBlocker(BroadcastChatDoodleInputView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return true;
    }
}
