/*
 * Each constant is one shared instance, so a count set before posting is seen, and can be
 * overwritten, by every holder of that constant.
 */
package unnamed;

/**
 * Counter events of the new-friends badge, posted on the event bus. Results with a type code are
 * InviteEvent.
 */
public enum ContactEvent {
    CLEAR_COUNT, NEW_COUNT, RECOMMEND_RECEIVED;

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
