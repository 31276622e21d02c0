/*
 * Like button handler: past the throttle and the 500 ms interval check, it reports a statistics
 * click and toggles the like through the presenter. The choice depends on isLiked, which reads the
 * bound moment's like status.
 */
package unnamed;

import android.view.View;

class LikeClickListener extends ThrottledClickListener {

    final BaseMomentViewHolder holder;

    LikeClickListener(BaseMomentViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onThrottledClick(View v) {
        if (!CommonUtils.isWithinInterval(500L)) {
            StatisticsReporter.reportDailyAreaClick("赞");
            // If already liked it sends an unlike, otherwise a like.
            if (holder.presenter.isLiked()) {
                holder.presenter.unlikeMoment();
            } else {
                holder.presenter.likeMoment();
            }
        }
    }
}
