/*
 * Hides the keyboard through the given context on any touch event, then returns false so the touch
 * is not consumed and the touched view still handles it.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * A touch outside the name field hides the keyboard.
 */
public class NameTouchListener implements View.OnTouchListener {

    final AddUserNameActivity activity;
    final Context context;

    public NameTouchListener(AddUserNameActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(context);
        return false;
    }
}
