package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

/**
 * Tells the detail pages that a moment was deleted: position 0 is the deletion itself, count the
 * pager index of the page that showed it.
 */
public class MomentDeletedEvent {
    private final int position;
    private final int count;
    private final MomentEntity moment;

    public MomentDeletedEvent(int position, int count, MomentEntity moment) {
        this.position = position;
        this.count = count;
        this.moment = moment;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public MomentEntity getMoment() {
        return moment;
    }
}
