/*
 * Touch handler that hides the soft keyboard of the search activity as soon as a press begins on
 * the attached view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

public class KeyboardHideTouchListener implements View.OnTouchListener {
    final SearchContactToCreateGroupActivity activity;

    public KeyboardHideTouchListener(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN triggers the hide; moves and releases pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(SearchContactToCreateGroupActivity.getContext(this.activity));
        }
        // Returning false lets the view keep processing the touch, so its scrolling and clicks
        // still work.
        return false;
    }
}
