/*
 * Single-method callback for load-more requests, taking a view argument.
 */
package unnamed;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
