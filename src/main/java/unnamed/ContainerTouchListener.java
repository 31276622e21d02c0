/*
 * Hides the keyboard on every touch event reaching the container, down, move and up alike, and
 * returns false so the touch is not consumed and other handling still runs.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * A touch outside the fields hides the keyboard.
 */
public class ContainerTouchListener implements View.OnTouchListener {

    final AddUserExtraInfoActivity activity;
    final Context context;

    public ContainerTouchListener(AddUserExtraInfoActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(context);
        return false;
    }
}
