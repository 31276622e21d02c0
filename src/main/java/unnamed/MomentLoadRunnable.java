/*
 * Holds the arguments for one moment detail load and passes them to DetailActivity.loadDetail when
 * run, but only when id is positive; an id of zero or -1 skips the load.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

/**
 * 单条动态加载
 */
public class MomentLoadRunnable implements Runnable {

    final DetailActivity activity;
    final long id;
    final long userId;
    final long momentId;
    final boolean refresh;
    final int position;

    public MomentLoadRunnable(DetailActivity activity, long id, long userId, long momentId,
            boolean refresh, int position) {
        this.activity = activity;
        this.id = id;
        this.userId = userId;
        this.momentId = momentId;
        this.refresh = refresh;
        this.position = position;
    }

    @Override
    public void run() {
        if (id > 0) {
            DetailActivity.loadDetail(activity, userId, momentId, id, refresh, position);
        }
    }
}
