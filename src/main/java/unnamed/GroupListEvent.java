/*
 * Group list change event; create is the only way to build one, because the constructor is
 * private.
 */
package unnamed;

/**
 * Posted when the group list changes; the index says how (1: the account's screens were closed).
 */
public class GroupListEvent extends BaseIndexedItem {

    private GroupListEvent(int type) {
        super(type);
    }

    public static GroupListEvent create(int type) {
        return new GroupListEvent(type);
    }
}
