/*
 * Touch listener for group search that hides the soft keyboard, through the activity's context, as
 * a touch begins.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;

public class SearchMyGroupTouchListener implements View.OnTouchListener {
    final SearchMyGroupActivity activity;

    public SearchMyGroupTouchListener(SearchMyGroupActivity searchMyGroupActivity) {
        this.activity = searchMyGroupActivity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN (0) hides the keyboard; both paths return false, so the touch still
        // reaches the view's normal handling.
        if (motionEvent.getAction() != 0) {
            return false;
        }
        KeyboardUtils.hideSoftInput(SearchMyGroupActivity.getContext(this.activity));
        return false;
    }
}
