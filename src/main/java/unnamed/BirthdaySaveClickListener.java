/*
 * Click handler for the change-birthday save button; it calls the screen's static save with the
 * activity it was built for.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeBirthdayActivity;

/** Save sends the picked birthday. */
public class BirthdaySaveClickListener implements View.OnClickListener {
    final ChangeBirthdayActivity activity;

    public BirthdaySaveClickListener(ChangeBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeBirthdayActivity.save(activity);
    }
}
