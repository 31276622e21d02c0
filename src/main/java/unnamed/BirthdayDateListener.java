/*
 * Listener for the sign-up birthday popup: each date it reports, with months already counted from
 * 1, is stored on the profile screen through its static setter.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * A date turned in the picker becomes the birthday.
 */
public class BirthdayDateListener implements BirthdayPickerPopup.DateListener {

    final AddUserExtraInfoActivity activity;

    public BirthdayDateListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        AddUserExtraInfoActivity.setBirthday(activity, year, month, day);
    }
}
