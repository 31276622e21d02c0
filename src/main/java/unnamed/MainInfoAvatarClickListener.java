/*
 * Forwards every tap, whatever the view, to the activity's static showExitDialog; the listener
 * keeps no state beyond the activity it was built for.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * The top bar's cancel button asks before leaving the profile steps.
 */
public class MainInfoAvatarClickListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoAvatarClickListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserMainInfoActivity.showExitDialog(activity);
    }
}
