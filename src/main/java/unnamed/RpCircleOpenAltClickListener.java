/*
 * Unthrottled detail-fragment click handler that calls the presenter's onResume; its body matches
 * RpCircleOpenClickListener.
 */
package unnamed;

import android.view.View;

class RpCircleOpenAltClickListener implements View.OnClickListener {
    final RpCircleDetailFragment owner;

    RpCircleOpenAltClickListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.onResume();
    }
}
