/*
 * Event posted on EventBus after the emoticon item lists are reloaded or extended, carrying a pack
 * id and a change type.
 */
package unnamed;

public class EmoticonChangedEvent {
    /**
     * 表情包id
     */
    private long id;
    private int type;

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
