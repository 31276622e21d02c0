/*
 * A bus event whose type is fixed through obtain, with the moment and position given afterwards
 * through setters.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

/**
 * Posted when the user likes (type 2) or unlikes (type 3) a moment, so every view of the same
 * moment can take over its like state; position is the moment's place in the list it was posted
 * from.
 */
public class MomentLikeEvent {
    private final int type;
    private MomentEntity moment;
    private int position;

    private MomentLikeEvent(int type) {
        this.type = type;
    }

    /**
     * obtain always builds a new event, and nothing is pooled or reused.
     */
    public static MomentLikeEvent obtain(int type) {
        return new MomentLikeEvent(type);
    }

    public int getType() {
        return type;
    }

    public MomentEntity getMoment() {
        return moment;
    }

    public void setMoment(MomentEntity moment) {
        this.moment = moment;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Position stays 0 until set, which reads the same as the first row.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
