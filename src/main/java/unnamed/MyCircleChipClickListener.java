/*
 * Unchecks the my-circle box, clears the activity's matching flag and stores false in the current
 * user's multi-send preference, so all three agree after the tap.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

/**
 * A tap on the "my circle" chip takes my circle off the send list and remembers that for the user.
 */
public class MyCircleChipClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;

    public MyCircleChipClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseContactsActivity.getMyCircleCheckBox(activity).setChecked(false);
        ChooseContactsActivity.setMyCircleChecked(activity, false);
        // Keyed by user id, so the choice is kept per account.
        UserPreferences.setSendMultiSendToMyCircle(UserManager.getInstance().getUserId(), false);
    }
}
