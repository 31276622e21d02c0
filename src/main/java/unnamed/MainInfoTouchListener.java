/*
 * Hides the keyboard through KeyboardUtil on every touch event, whether down, move or up, using
 * the context the listener was built with.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * A touch outside the fields hides the keyboard.
 */
public class MainInfoTouchListener implements View.OnTouchListener {

    final AddUserMainInfoActivity activity;
    final Context context;

    public MainInfoTouchListener(AddUserMainInfoActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtil.hideKeyboard(context);
        // Returns false so the touch is not consumed and the view still handles its own clicks and
        // scrolls.
        return false;
    }
}
