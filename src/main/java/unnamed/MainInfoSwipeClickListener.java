/*
 * Calls the activity's static setGender with false, the counterpart of MainInfoMaleClickListener's
 * true; the tapped view is not read.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * Picks female.
 */
public class MainInfoSwipeClickListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoSwipeClickListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserMainInfoActivity.setGender(activity, false);
    }
}
