package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

import java.util.List;

public class ListUpdateRunnable implements Runnable {

    final DetailActivity activity;
    final boolean append;
    final List result;

    public ListUpdateRunnable(DetailActivity activity, boolean append, List result) {
        this.activity = activity;
        this.append = append;
        this.result = result;
    }

    @Override
    public void run() {
        if (DetailActivity.getAdapter(activity) != null && DetailActivity.getViewPager(activity) != null) {
            List list = DetailActivity.getAdapter(activity).getEntities();
            MomentEntity placeHolder = null;
            int originPos = DetailActivity.getViewPager(activity).getCurrentItem();
            // The trailing placeholder is removed and, unless this page was the last, put back
            // after the new items so it stays last; an empty list would throw here.
            placeHolder = (MomentEntity) list.remove(list.size() - 1);
            list.addAll(result);
            if (!append) {
                list.add(placeHolder);
            }
            DetailActivity.getAdapter(activity).setEntities(list);
            // The pager position saved before the change is restored so the view does not jump.
            DetailActivity.getViewPager(activity).setCurrentItem(originPos);
        }
    }
}
