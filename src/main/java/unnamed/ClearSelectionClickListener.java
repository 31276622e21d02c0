/*
 * Turns the my-circle option off on click, keeping the checkbox, the activity's flag, the send
 * button and the saved per-user preference in agreement.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class ClearSelectionClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;

    public ClearSelectionClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseContactsActivity.getMyCircleCheckBox(activity).setChecked(false);
        ChooseContactsActivity.setMyCircleChecked(activity, false);
        ChooseContactsActivity.updateSendButton(activity, false);
        // Saved under the current user's id, so the option also starts unchecked the next time the
        // screen is built from preferences.
        UserPreferences.setSendMultiSendToMyCircle(UserManager.getInstance().getUserId(), false);
    }
}
