/*
 * Indexed item with a MomentEntity and a separate moment id; create does the same as the
 * constructor. The id is set on its own and is never read from or checked against the stored
 * moment.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public class MomentListItem extends BaseIndexedItem {

    public static MomentListItem create(int position) {
        return new MomentListItem(position);
    }

    private MomentEntity moment;
    private long momentId;

    public MomentListItem(int index) {
        super(index);
    }

    public MomentEntity getMoment() {
        return moment;
    }

    public void setMoment(MomentEntity moment) {
        this.moment = moment;
    }

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }
}
