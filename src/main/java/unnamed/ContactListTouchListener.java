/*
 * Touch listener for the contact list: only the first finger going down hides the keyboard, once
 * per gesture, and returning false lets the list still scroll and handle taps.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Hides the keyboard on touch-down without consuming the touch.
 */
public class ContactListTouchListener implements View.OnTouchListener {
    final MobileContactActivity activity;

    public ContactListTouchListener(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtil.hideKeyboard(activity);
        }
        return false;
    }
}
