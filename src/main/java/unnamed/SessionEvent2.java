/*
 * Event typed by an int through BaseIndexedItem that carries one ChatSession, which is attached
 * after creation with setSession and is null until then.
 */
package unnamed;

/**
 * Event of single session.
 */
public class SessionEvent2 extends BaseIndexedItem {

    private ChatSession session;

    public SessionEvent2(int type) {
        super(type);
    }

    public static SessionEvent2 create(int type) {
        return new SessionEvent2(type);
    }

    public ChatSession getSession() {
        return session;
    }

    public void setSession(ChatSession session) {
        this.session = session;
    }

}
