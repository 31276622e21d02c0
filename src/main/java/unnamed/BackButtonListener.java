/*
 * Closes the member manager screen by finishing the activity that hosts the fragment when its
 * top-bar left area is clicked.
 */
package unnamed;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final RpCircleMemberManagerFragment owner;

    BackButtonListener(RpCircleMemberManagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
