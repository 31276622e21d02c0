/*
 * Passes the fixed value 1 to the activity's static selectGender whenever the row is tapped; the
 * view itself is not read.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeGenderActivity;

/** The male row picks gender 1. */
public class MaleClickListener implements View.OnClickListener {
    final ChangeGenderActivity activity;

    public MaleClickListener(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeGenderActivity.selectGender(activity, 1);
    }
}
