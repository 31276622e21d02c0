/*
 * Each click calls the activity's static dismissBirthdayPicker and does nothing else; it does not
 * open the keyboard itself.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * A tap on the nickname field closes the date picker, so the keyboard and the picker are not both up.
 */
public class NickNameClickListener implements View.OnClickListener {

    final AddUserExtraInfoActivity activity;

    public NickNameClickListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserExtraInfoActivity.dismissBirthdayPicker(activity);
    }
}
