/*
 * Hands the tap to the activity's static goNext, the same call the arrow and hint listeners make,
 * so all three paths advance the steps alike.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * The top bar's next button moves on to the next profile step.
 */
public class MainInfoNextButtonClickListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoNextButtonClickListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserMainInfoActivity.goNext(activity);
    }
}
