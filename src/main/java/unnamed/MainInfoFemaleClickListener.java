/*
 * Hands the tap to the activity's static goNext, the same call that MainInfoNextClickListener and
 * MainInfoNextButtonClickListener make, so all three advance the steps in the same way.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * The "next" hint under the arrow moves on to the next profile step.
 */
public class MainInfoFemaleClickListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoFemaleClickListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserMainInfoActivity.goNext(activity);
    }
}
