/*
 * Click handler for Save: it passes its ChangeGenderActivity to that activity's static save
 * method.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeGenderActivity;

/** Save sends the picked gender. */
public class GenderSaveClickListener implements View.OnClickListener {
    final ChangeGenderActivity activity;

    public GenderSaveClickListener(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeGenderActivity.save(activity);
    }
}
