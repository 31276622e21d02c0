/*
 * Throttled detail-fragment handler that calls the presenter's reload; its body matches
 * RpCircleNavClickListener.
 */
package unnamed;

import android.view.View;

class NotificationNavClickListener extends ThrottledClickListener {
    final RpCircleDetailFragment owner;

    NotificationNavClickListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        owner.presenter.reload();
    }
}
