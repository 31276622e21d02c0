/*
 * Click handler for the sign-up birthday row; it passes the activity and the tapped view to the
 * screen's static picker opener.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * The birthday row opens the date picker.
 */
public class BirthdayClickListener implements View.OnClickListener {

    final AddUserExtraInfoActivity activity;

    public BirthdayClickListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserExtraInfoActivity.showBirthdayPicker(activity, v);
    }
}
