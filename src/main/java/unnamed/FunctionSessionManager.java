/*
 * Singleton that builds the two function session keys by joining
 * SessionType.SESSION_TYPE_FUNCTION's code and a fixed sub type with an underscore.
 */
package unnamed;

/**
 * Keys of the two function sessions in the chat list: messages from strangers (sub type 3) and
 * circle notifications (sub type 4). A function session's key is its type and sub type, in the
 * "type_peer" form of all session keys: "99_3" and "99_4".
 */
public class FunctionSessionManager {

    private static final FunctionSessionManager INSTANCE = new FunctionSessionManager();

    public static FunctionSessionManager getInstance() {
        return INSTANCE;
    }

    public String getMessageSessionKey() {
        // The key is rebuilt from the type code on every call, so a change to that code changes
        // the key.
        return SessionType.SESSION_TYPE_FUNCTION.getCode() + "_" + 3;
    }

    public String getRpCircleSessionKey() {
        return SessionType.SESSION_TYPE_FUNCTION.getCode() + "_" + 4;
    }
}
