/*
 * Event typed by an int through BaseIndexedItem; create is a static shorthand for the public
 * constructor.
 */
package unnamed;

public class SessionUpdateEvent extends BaseIndexedItem {

    public SessionUpdateEvent(int type) {
        super(type);
    }

    public static SessionUpdateEvent create(int type) {
        return new SessionUpdateEvent(type);
    }
}
