/*
 * Cancel button of the delete-contact dialog; it only dismisses the dialog through the activity
 * held by the parent click listener.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

class ProfileDeleteCancelListener implements View.OnClickListener {
    final ProfileDeleteClickListener parent;

    ProfileDeleteCancelListener(ProfileDeleteClickListener p) {
        this.parent = p;
    }

    @Override
    public void onClick(View v) {
        parent.activity.dismissDialog();
    }
}
