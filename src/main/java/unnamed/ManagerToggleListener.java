/*
 * Right top-bar handler that flips the member manager between mode 0 and mode 1 by passing in its
 * current mode.
 */
package unnamed;

import android.view.View;

class ManagerToggleListener implements View.OnClickListener {
    final RpCircleMemberManagerFragment owner;

    ManagerToggleListener(RpCircleMemberManagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setManagerMode(owner.mode);
    }
}
