/*
 * Unthrottled detail-fragment click handler that passes each click on to the presenter's onResume.
 */
package unnamed;

import android.view.View;

class RpCircleOpenClickListener implements View.OnClickListener {
    final RpCircleDetailFragment owner;

    RpCircleOpenClickListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.onResume();
    }
}
