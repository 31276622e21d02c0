/*
 * Consumes every touch that reaches the doodle picker by returning true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class PickerTouchListener implements View.OnTouchListener {
    private final ChatDoodleFragment chat;

    PickerTouchListener(ChatDoodleFragment chat) {
        this.chat = chat;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
