/*
 * Calls the activity's static setGender with true; MainInfoSwipeClickListener makes the same call
 * with false, so true stands for male.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * Picks male.
 */
public class MainInfoMaleClickListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoMaleClickListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserMainInfoActivity.setGender(activity, true);
    }
}
