/*
 * Throttled detail-fragment click handler that calls the presenter's reload, with no network check
 * first.
 */
package unnamed;

import android.view.View;

class RpCircleNavClickListener extends ThrottledClickListener {
    final RpCircleDetailFragment owner;

    RpCircleNavClickListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        owner.presenter.reload();
    }
}
