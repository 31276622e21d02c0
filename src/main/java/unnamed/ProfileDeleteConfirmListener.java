/*
 * Confirms contact deletion: it closes the dialog, shows a loading dialog, broadcasts an
 * action_request Intent with the username and list position, and removes the user entity through
 * UserManager.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;

class ProfileDeleteConfirmListener implements View.OnClickListener {
    final ProfileDeleteClickListener parent;

    ProfileDeleteConfirmListener(ProfileDeleteClickListener p) {
        this.parent = p;
    }

    @Override
    public void onClick(View v) {
        parent.activity.dismissDialog();
        parent.activity.showLoadingDialog(
                ProfileActivity.getContext(parent.activity),
                R.string.delete_loding);

        Intent intent = new Intent("action_request");
        intent.putExtra("username", ProfileActivity.getUser(parent.activity).getUserName());
        // The position comes from the Intent that opened the activity; -1 is sent when it was not
        // supplied.
        int position = parent.activity.getIntent().getIntExtra("position", -1);
        intent.putExtra("position", position);
        parent.activity.sendBroadcast(intent);

        UserManager.getInstance()
                .removeUserEntity(ProfileActivity
                        .getUser(parent.activity));
    }
}
