/*
 * Register button handler. Because it extends ThrottledClickListener, only the clicks that base
 * class lets through reach activity.register.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class RegisterClickListener extends ThrottledClickListener {

    final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.register(v);
    }

}
