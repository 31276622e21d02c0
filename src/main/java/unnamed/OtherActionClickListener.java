/*
 * Forwards a click on its view to the contacts screen's secondary action, using the activity
 * passed to its constructor.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class OtherActionClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;

    public OtherActionClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseContactsActivity.onSecondaryAction(activity);
    }
}
