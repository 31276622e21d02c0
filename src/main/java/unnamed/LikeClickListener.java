package unnamed;

import android.view.View;

/**
 * Toggles the like. Repeat clicks within 500 ms are ignored.
 */
class LikeClickListener extends ThrottledClickListener {

    final BaseMomentViewHolder holder;

    LikeClickListener(BaseMomentViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onThrottledClick(View v) {
        if (!CommonUtils.isWithinInterval(500L)) {
            StatisticsReporter.reportDailyAreaClick("赞");
            // If already liked it sends an unlike (loadNextPage), otherwise a like
            // (loadFirstPage).
            if (holder.presenter.hasMoreData()) {
                holder.presenter.loadNextPage();
            } else {
                holder.presenter.loadFirstPage();
            }
        }
    }
}
