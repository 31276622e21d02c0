/*
 * Click handler for the top bar's next button: it keeps the activity it was built with and hands
 * it to the activity's static goToNextStep on every click.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * The top bar's next button moves on to choosing the user name.
 */
public class TopBarRightClickListener implements View.OnClickListener {

    final AddUserExtraInfoActivity activity;

    public TopBarRightClickListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserExtraInfoActivity.goToNextStep(activity);
    }
}
