/*
 * On a touch, when CommonUtils.isWithinInterval(200) returns true, closes the input and hides the
 * emoticon panel 200 ms later; it always returns false, so the touch continues.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ThrottledTouchListener implements View.OnTouchListener {
    final CircleDetailView owner;

    ThrottledTouchListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (CommonUtils.isWithinInterval(200)) {
            owner.closeInput(); // clears the input and hides the keyboard
            owner.inputEditText.postDelayed(new ThrottledTouchRunnable(this), 200);
        }
        return false;
    }
}
