/*
 * Time click handler: when the throttle and the 500 ms interval check pass, it reports a
 * statistics click and opens the poster's posts screen, just like the avatar and name clicks.
 */
package unnamed;

import android.view.View;

class TimeClickListener extends ThrottledClickListener {

    final BaseMomentViewHolder holder;

    TimeClickListener(BaseMomentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!CommonUtils.isWithinInterval(500L)) {
            StatisticsReporter.reportDailyAreaClick("ta的空间");
            holder.presenter.openUserPosts(holder.context);
        }
    }
}
