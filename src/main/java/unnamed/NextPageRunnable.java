package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

public class NextPageRunnable implements Runnable {

    final DetailActivity activity;

    public NextPageRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 跳转到下一页
        if (DetailActivity.getViewPager(activity) != null) {
            int currentItem = DetailActivity.getViewPager(activity).getCurrentItem();
            // The new moment goes in front, so moving one page on keeps the viewed moment shown.
            DetailActivity.getAdapter(activity).prependEntity(DetailActivity.getSelectedEntity(activity));
            // The next page is preloaded before the pager moves, so the target page is ready; the
            // adapter is assumed non-null.
            DetailActivity.getAdapter(activity).setPageIndex(currentItem + 1);
            DetailActivity.getViewPager(activity).setCurrentItem(currentItem + 1);
        }
    }
}
