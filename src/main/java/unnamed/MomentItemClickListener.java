/*
 * Opens the detail screen for a tapped moment by passing the tapped position and the adapter's
 * whole item list to the presenter.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

class MomentItemClickListener implements MomentAdapter.OnItemClickListener {
    final MyCirclesMomentFragment fragment;

    MomentItemClickListener(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, MomentEntity moment) {
        // Taps are skipped while CommonUtils.isWithinInterval(300L) reports true. Otherwise the
        // area click is logged before the detail screen opens.
        if (!CommonUtils.isWithinInterval(300L)) {
            StatisticsReporter.reportDailyAreaClick("\u65e5\u5e38\u8be6\u60c5");
            fragment.presenter.openDetail(fragment, position, (List) fragment.adapter.getItems());
        }
    }
}
