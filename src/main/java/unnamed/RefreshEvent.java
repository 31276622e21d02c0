/*
 * Event typed by an int through BaseIndexedItem; its constructor is protected, so other code uses
 * create.
 */
package unnamed;

public class RefreshEvent extends BaseIndexedItem {

    protected RefreshEvent(int type) {
        super(type);
    }

    public static RefreshEvent create(int type) {
        return new RefreshEvent(type);
    }

}
