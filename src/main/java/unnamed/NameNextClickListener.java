/*
 * On a click, calls the activity's static saveNameAndFinish instead of submitRegister, so this
 * path leaves the step without starting registration.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * The top bar's back button keeps the typed name and goes back a step.
 */
public class NameNextClickListener implements View.OnClickListener {

    final AddUserNameActivity activity;

    public NameNextClickListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserNameActivity.saveNameAndFinish(activity);
    }
}
