/*
 * Undoes one stroke on touch-down, then checks what is left: when the prepared message has no
 * strokes, setUndoVisible(false) hides undo and disables send. Every touch is consumed except when
 * prepareMessage returns null, which returns false after the undo has already run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.List;

class UndoTouchListener implements View.OnTouchListener {
    private final ChatDoodleFragment chat;

    UndoTouchListener(ChatDoodleFragment chat) {
        this.chat = chat;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, so one press undoes one stroke whatever move or up events follow.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (chat.doodleView != null) {
                chat.doodleView.undo();
                DoodleMessage message = chat.doodleView.prepareMessage(false);
                if (message == null) return false;
                List<?> traces = message.getDoodles();
                if (traces == null || traces.size() == 0) {
                    //历史画过的涂鸦全部被撤销
                    chat.setUndoVisible(false);
                }
            }
        }
        return true;
    }
}
