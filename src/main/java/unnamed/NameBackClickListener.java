/*
 * Registers on a click by calling the activity's static submitRegister, the same call the register
 * button and the keyboard action key make.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * The top bar's done button registers with the chosen name.
 */
public class NameBackClickListener implements View.OnClickListener {

    final AddUserNameActivity activity;

    public NameBackClickListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserNameActivity.submitRegister(activity);
    }
}
