/*
 * Calls the activity's static goNext, exactly as MainInfoNextButtonClickListener and
 * MainInfoFemaleClickListener do, so any change to how the steps advance belongs in goNext.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * The bouncing arrow moves on to the next profile step.
 */
public class MainInfoNextClickListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoNextClickListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserMainInfoActivity.goNext(activity);
    }
}
