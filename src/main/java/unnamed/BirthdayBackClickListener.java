/*
 * Click handler for the change-birthday screen's back button; it only finishes the activity it was
 * given, so this listener sends nothing.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeBirthdayActivity;

/** Back leaves the birthday screen without saving. */
public class BirthdayBackClickListener implements View.OnClickListener {
    final ChangeBirthdayActivity activity;

    public BirthdayBackClickListener(ChangeBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
