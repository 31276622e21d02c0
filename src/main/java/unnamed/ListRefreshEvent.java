/*
 * Event typed by an int through BaseIndexedItem; create is a static shorthand for the constructor.
 */
package unnamed;

public class ListRefreshEvent extends BaseIndexedItem {

    public ListRefreshEvent(int type) {
        super(type);
    }

    public static ListRefreshEvent create(int type) {
        return new ListRefreshEvent(type);
    }

}
