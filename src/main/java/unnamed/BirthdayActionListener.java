/*
 * Connects the birthday popup's done action to the sign-up profile screen, which dismisses its
 * picker through a static helper given this activity.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * The picker's done button closes it.
 */
public class BirthdayActionListener implements BirthdayPickerPopup.ActionListener {

    final AddUserExtraInfoActivity activity;

    public BirthdayActionListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        AddUserExtraInfoActivity.dismissBirthdayPicker(activity);
    }
}
