/*
 * Listener on the change-birthday wheel; it passes each year, month and day the wheel reports,
 * together with its activity, to the screen's static handler.
 */
package unnamed;

import com.renvozo.shanliao.widget.wheel.BirthdayView;
import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeBirthdayActivity;

/** A date turned on the wheel goes to the screen. */
public class BirthdayDateChangedListener implements BirthdayView.OnDateChangedListener {
    final ChangeBirthdayActivity activity;

    public BirthdayDateChangedListener(ChangeBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        ChangeBirthdayActivity.onDateChanged(activity, year, month, day);
    }
}
