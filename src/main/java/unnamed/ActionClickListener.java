/*
 * Forwards a click on the view it is attached to into the contacts screen's primary action,
 * passing along the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class ActionClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;

    public ActionClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseContactsActivity.onPrimaryAction(activity);
    }
}
