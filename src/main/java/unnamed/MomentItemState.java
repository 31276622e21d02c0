/*
 * Mutable holder for a position, a MomentEntity and a count, set and read through plain accessors.
 * Nothing here ties the three together, and they start as zero, null and zero.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public class MomentItemState {
    private int position;
    private MomentEntity moment;

    private int count;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MomentEntity getMoment() {
        return moment;
    }

    public void setMoment(MomentEntity moment) {
        this.moment = moment;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
