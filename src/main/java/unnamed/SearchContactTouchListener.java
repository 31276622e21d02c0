/*
 * Touch listener for contact search that hides the soft keyboard when a touch begins.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

public class SearchContactTouchListener implements View.OnTouchListener {
    final SearchContactActivity activity;

    public SearchContactTouchListener(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN (0) hides the keyboard; returning false on both paths leaves the event
        // to the view's own handling, such as scrolling.
        if (motionEvent.getAction() != 0) {
            return false;
        }
        KeyboardUtils.hideSoftInput(this.activity);
        return false;
    }
}
