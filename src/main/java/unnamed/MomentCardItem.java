/*
 * Indexed item that carries one MomentEntity. The index goes to BaseIndexedItem, and the moment
 * stays null until setMoment is called.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public class MomentCardItem extends BaseIndexedItem {

    private MomentEntity moment;

    public MomentCardItem(int index) {
        super(index);
    }

    public MomentEntity getMoment() {
        return moment;
    }

    public void setMoment(MomentEntity moment) {
        this.moment = moment;
    }
}
