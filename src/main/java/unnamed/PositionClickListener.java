/*
 * Throttled click handler for the new-post row. It forwards the position fixed at bind time to the
 * adapter's clickListener, and does nothing when none is set.
 */
package unnamed;

import android.view.View;

class PositionClickListener extends ThrottledClickListener {
    final OnePostsListAdapter adapter;
    final int position;

    PositionClickListener(OnePostsListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onThrottledClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, position);
        }
    }
}
