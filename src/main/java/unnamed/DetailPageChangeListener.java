/*
 * Reacts to pager events on the detail screen. It shows a tip once per drag at either end, and on
 * each selection it reports stats, retries the selected page's presenter, stores the index, may
 * queue a load-more job and starts the selected moment's detail load. onPageScrollStateChanged
 * sets dragging and edgeTipShown, and onPageScrolled reads them.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

/**
 * 当前页面变化监听
 */
public class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final DetailActivity activity;

    /**
     * 判断手指是否滑动中
     */
    private boolean dragging;

    /**
     * 只截获第一次到达尽头的事件
     */
    private boolean edgeTipShown;

    public DetailPageChangeListener(final DetailActivity activity) {
        this.activity = activity;
        this.dragging = false;
        this.edgeTipShown = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger3.debug("onPageScrolled:", position + "," + positionOffset + "," + positionOffsetPixels);
        // Position 0 with zero offsets means the pager rests on the first page; the tip needs a
        // finger still dragging, so settling there after a release shows nothing.
        if (!edgeTipShown && position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
            // 如果到达尽头就显示提示
            if (dragging) {
                edgeTipShown = true;
                ToastUtils.showGrayToastRes(activity, R.string.mycircles_detail_last_tips);
            }
        } else if (!edgeTipShown && position == DetailActivity.getAdapter(activity).getCount() - 1
                && !DetailActivity.isEndOfList(activity) && positionOffset == 0 && positionOffsetPixels == 0) {
            // 如果到达尽头就显示提示
            if (dragging) {
                // The last-page tip only shows while isEndOfList is false; that same flag must be
                // true for onPageSelected to start a load-more job.
                edgeTipShown = true;
                ToastUtils.showGrayToastRes(activity, R.string.mycircles_detail_last_tips);
            }
        }
        DetailActivity.onScrollUpdate(activity);
    }

    @Override
    public void onPageSelected(int position) {
        // 更新中忽略翻页事件
        if (DetailActivity.isUpdating(activity)) {
            // Returning here also skips the index update and the detail load below.
            return;
        }
        // 标示翻页中
        DetailActivity.setPageChanging(activity, true);

        // A user swipe reports stats with 1 for list type 1001 and 2 for any other type; a
        // programmatic change instead marks the screen initialized.
        if (DetailActivity.isUserSwipe(activity)) {
            // 如果是手动滑动，则统计数据
            StatisticsReporter.reportDailySlide(DetailActivity.getListType(activity) == 1001 ? 1 : 2,
                    "\u5de6\u53f3\u6ed1\u52a8");
        } else {
            DetailActivity.setInitialized(activity, true);
        }
        MomentGridContract.GridPresenter presenter = DetailActivity.getAdapter(activity)
                .getPresenter(DetailActivity.getSelectedIndex(activity));
        if (presenter != null) {
            // 重设播放
            presenter.retry();
        }
        // 异步设置当前位置
        DetailActivity.getViewPager(activity).post(new PageSelectedRunnable(this, position));

        // The posted resetPage runs later, after this index and the adapter's page index have
        // already been set.
        DetailActivity.setCurrentIndex(activity, position);
        DetailActivity.getAdapter(activity).setPageIndex(position);
        // 需要加载后面的页面了
        if (DetailActivity.getAdapter(activity).getCount() - 1 == position && DetailActivity.hasMoreData(activity)
                && DetailActivity.isEndOfList(activity) && !DetailActivity.hasPendingLoad(activity)) {
            // The loading-more flag is set before the job is queued; the job itself only moves the
            // next moment id one below the last.
            DetailActivity.setLoadingMore(activity, true);
            JobManagerProvider.getInstance().getJobManager().addJob(new LoadMoreTask(this, new TaskBuilder(100)));
        }

        // 处理滑动触发的数据请求
        MomentEntity moment = DetailActivity.getAdapter(activity).getEntityOrNull(position);
        if (moment != null) {
            // Entities of type -2 are skipped, and so are moments without a positive server id.
            if (moment.getType().intValue() != -2) {
                Long id = moment.getMomentId();
                if (id != null && id > 0) {
                    Long localId = moment.getId();
                    // A missing local id becomes -1 on both the entity and the call, so loadDetail
                    // always receives a number.
                    if (localId == null) {
                        localId = -1L;
                        moment.setId(-1L);
                    }
                    // 开始加载动态
                    DetailActivity.loadDetail(activity, localId, moment.getUserId(), moment.getMomentId(), false, position);
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true;
        } else {
            // Any state other than dragging ends the gesture and re-arms the edge tip for the next
            // drag.
            dragging = false;
            edgeTipShown = false;
        }
    }
}
