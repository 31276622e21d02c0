/*
 * Single-constant enum whose one instance carries the latest received EventEntity and is itself
 * the object posted on EventBus.
 */
package unnamed;

public enum ReceivedEvent {

    RECVEVENT;

    private EventEntity entity;

    public EventEntity getEntity() {
        return entity;
    }

    public void setEntity(EventEntity entity) {
        this.entity = entity;
    }
}
