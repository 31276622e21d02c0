/*
 * Click handler for the "next" hint: it keeps the activity it was built with and hands it to the
 * activity's static goToNextStep on every click.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * The "next" hint moves on to choosing the user name.
 */
public class SwipeNextTextClickListener implements View.OnClickListener {

    final AddUserExtraInfoActivity activity;

    public SwipeNextTextClickListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserExtraInfoActivity.goToNextStep(activity);
    }
}
