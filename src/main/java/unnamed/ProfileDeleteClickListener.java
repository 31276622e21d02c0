/*
 * Starts contact deletion from the friend edit popup. It closes the popup, then asks for
 * confirmation in a two-button dialog whose message ends with the user's shown name in curly
 * quotes.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileDeleteClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public ProfileDeleteClickListener(ProfileActivity p) {
        this.activity = p;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.getFriendEditPopup(activity).dismiss();
        String name = PeerNames.getUserShownName(ProfileActivity.getUser(activity));
        // The confirm and cancel listeners receive this object so they can reach the same
        // activity.
        activity.showTwoButtonDialogWithTitle(
                activity.getString(R.string
                        .profile_delete_contact),
                activity.getString(R.string
                        .profile_delete_contact_confirm) + "\u201c" + name + "\u201d？",
                R.string.confirm,
                new ProfileDeleteConfirmListener(this),
                R.string.cancel, new ProfileDeleteCancelListener(this));
    }
}
