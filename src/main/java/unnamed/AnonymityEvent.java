/*
 * The type is fixed when the event is built, and the matched user is attached afterwards through
 * setMatchUser. Subscribers switch on getType and read the user only for the types that carry one.
 */
package unnamed;

/** Posted on the EventBus when the anonymous chat's switch, settings, identity or matching change. */
public class AnonymityEvent {

    public enum EventType {
        ANONYMITY_SWITCH_OPEN,
        ANONYMITY_SWITCH_CLOSE,
        ANONYMITY_CHANGE_SETTING,
        ANONYMITY_CHANGE_IDENTITY,
        ANONYMOUS_MATCH_SUCCESS,
        ANONYMOUS_QUICK_MATCH_SUCCESS
    }

    private final EventType type;
    /**
     * Null until setMatchUser is called; nothing in this class ties it to any particular type, so
     * the sender must set it.
     */
    private MatchUser matchUser;

    public AnonymityEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }

    /** The matched user, carried by a quick match's success only. */
    public MatchUser getMatchUser() {
        return matchUser;
    }

    public void setMatchUser(MatchUser matchUser) {
        this.matchUser = matchUser;
    }
}
