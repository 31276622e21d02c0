/*
 * Click handler that finishes ChangeGenderActivity directly, without calling the activity's save
 * step.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeGenderActivity;

/** Back leaves the gender screen without saving. */
public class GenderBackClickListener implements View.OnClickListener {
    final ChangeGenderActivity activity;

    public GenderBackClickListener(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
