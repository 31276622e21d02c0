/*
 * Keeps the activity it was created with and, on a click, hides the keyboard on it before calling
 * finish, so the keyboard is dismissed while the activity is still alive.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Top bar back button: hides the keyboard and leaves the screen.
 */
public class MobileContactBackClickListener implements View.OnClickListener {
    final MobileContactActivity activity;

    public MobileContactBackClickListener(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(activity);
        activity.finish();
    }
}
