/*
 * Event object naming which My Circle indicator to clear: the message bubble or the new-moment
 * icon.
 */
package unnamed;

public class ClearEvent {
    private ClearType type;

    public  enum ClearType {
        CLEAR_MYCIRCLE_MSG_BUBBLE,
        CLEAR_MYCIRCLE_NEW_MOMENT_ICON;
    }

    public ClearEvent(ClearType type){
        this.type = type;
    }

    public ClearType getType() {
        return type;
    }
}
