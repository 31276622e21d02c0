/*
 * Main-thread task from the background like handler. It replaces the moment at the position found
 * there with a freshly wrapped copy of the moment read from the database.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

class UpdateMomentItemTask implements Runnable {
    final MyCirclesMomentFragment outer;
    final int position;
    final MomentEntity moment;

    UpdateMomentItemTask(MyCirclesMomentFragment outer, int position, MomentEntity moment) {
        this.outer = outer;
        this.position = position;
        this.moment = moment;
    }

    @Override
    public void run() {
        outer.adapter.replaceItem(position, MomentEntityWrapper.wrap(moment));
    }
}
