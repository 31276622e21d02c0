/*
 * Click handler for the female row of ChangeGenderActivity: a tap passes the value 2 to the
 * activity's static selectGender for that same activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeGenderActivity;

/** The female row picks gender 2. */
public class FemaleClickListener implements View.OnClickListener {
    final ChangeGenderActivity activity;

    public FemaleClickListener(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeGenderActivity.selectGender(activity, 2);
    }
}
