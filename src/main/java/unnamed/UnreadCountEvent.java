/*
 * Event carrying an unread total. ChatListFragment.notifyUnread creates it with type 3, sets the
 * count from SessionManager and posts it on the default EventBus.
 */
package unnamed;

/**
 * Event of unread count changes.
 */
public class UnreadCountEvent extends BaseIndexedItem {

    private int count;
    private ChatSession session;

    public UnreadCountEvent(int type) {
        super(type);
    }

    public static UnreadCountEvent create(int type) {
        return new UnreadCountEvent(type);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ChatSession getSession() {
        return session;
    }

}
