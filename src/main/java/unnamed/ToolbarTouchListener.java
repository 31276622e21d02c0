/*
 * Touch handler for the chat tab: when the finger lifts over an unselected tab, it plays the tab
 * animation on the chat button. It passes every event to the activity's gesture detector, whose
 * result decides whether the touch is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.home.activity.MainActivity;

public class ToolbarTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    public ToolbarTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!MainActivity.getChatLayout(activity).isSelected()) {
                MainActivity.playTabAnimation(activity, MainActivity.getChatBtn(activity));
            }
        }
        return MainActivity.getGestureDetector(activity).onTouchEvent(event);
    }
}
