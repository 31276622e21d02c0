package unnamed;

import com.prirara.msg.protobuf.helper.EntityChangeEngine;

/**
 * Keys of the two function sessions in the chat list: messages from strangers (sub type 3) and
 * circle notifications (sub type 4). A function session's key is its type and sub type, as
 * EntityChangeEngine forms keys: "99_3" and "99_4".
 */
public class FunctionSessionManager {

    private static final FunctionSessionManager INSTANCE = new FunctionSessionManager();

    public static FunctionSessionManager getInstance() {
        return INSTANCE;
    }

    public String getMessageSessionKey() {
        return EntityChangeEngine.getSessionKey(3, SessionType.SESSION_TYPE_FUNCTION.getCode());
    }

    public String getRpCircleSessionKey() {
        return EntityChangeEngine.getSessionKey(4, SessionType.SESSION_TYPE_FUNCTION.getCode());
    }
}
