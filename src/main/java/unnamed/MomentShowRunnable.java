/*
 * Replaces the adapter entity at position with the given moment when force is false; with force
 * true, or with no adapter yet, running it changes nothing.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

/**
 * 展示动态
 */
public class MomentShowRunnable implements Runnable {

    final DetailActivity activity;
    final boolean force;
    final MomentEntity moment;
    final int position;

    public MomentShowRunnable(DetailActivity activity, boolean force, MomentEntity moment,
            int position) {
        this.activity = activity;
        this.force = force;
        this.moment = moment;
        this.position = position;
    }

    @Override
    public void run() {
        if (!force) {
            if (DetailActivity.getAdapter(activity) != null) {
                // position is fixed when the runnable is built and is not checked again against
                // the adapter's size.
                DetailActivity.getAdapter(activity).replaceEntityAt(moment, position);
            }
        }
    }
}
