package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

/**
 * Collapses search before closing the activity.
 */
public class CancelClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;

    public CancelClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        ChooseContactsActivity.collapseSearch(activity);
        ChooseContactsActivity.closeActivity(activity);
    }
}
