/*
 * Click handler for the bouncing arrow: it keeps the activity it was built with and hands it to
 * the activity's static goToNextStep on every click.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * The bouncing arrow moves on to choosing the user name.
 */
public class SwipeNextImageClickListener implements View.OnClickListener {

    final AddUserExtraInfoActivity activity;

    public SwipeNextImageClickListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserExtraInfoActivity.goToNextStep(activity);
    }
}
