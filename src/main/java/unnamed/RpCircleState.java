/*
 * An event value object. The type is fixed when the object is built and tells receivers how to
 * read the rest. The circle id, name, message and entity are set afterwards and stay at 0 or null
 * when a sender leaves them unset.
 */
package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;

/**
 * A role-play circle result posted on the event bus: the type says what happened (e.g. 100 the
 * circle was updated, 101 the update failed), with the circle's id, the circle and a message.
 */
public class RpCircleState {
    /**
     * This is the only final field, so an event never changes its kind after it is built.
     */
    private final int type;
    private long circleId;
    private String name;
    private String message;
    private RpCircleEntity entity;

    public RpCircleState(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    /** The text shown for the result, usually the server's message. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RpCircleEntity getEntity() {
        return entity;
    }

    public void setEntity(RpCircleEntity entity) {
        this.entity = entity;
    }
}
