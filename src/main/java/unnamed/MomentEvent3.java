/*
 * Event that carries one moment entity and a position along with its view-holder index; create is
 * a shorthand for the constructor.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public class MomentEvent3 extends BaseIndexedItem {

    private MomentEntity moment;
    /**
     * Can be set, but this class has no getter for it.
     */
    private int position;

    public MomentEvent3(int viewHolderIndex) {
        super(viewHolderIndex);
    }

    public static MomentEvent3 create(int viewHolderIndex) {
        return new MomentEvent3(viewHolderIndex);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MomentEntity getMoment() {
        return moment;
    }

    public void setMoment(MomentEntity data) {
        this.moment = data;
    }
}
