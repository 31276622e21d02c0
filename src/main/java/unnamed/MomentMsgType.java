/*
 * Maps moment message numbers to constants and reads a moment body into a TextMessage. getCode and
 * getValue return the same number.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a moment message tells (the wire's Moment.MomentMsgType): a new or removed moment, a like
 * or comment and their withdrawal.
 */
public enum MomentMsgType {

    UNKNOWN(-1),
    NEW_MOMENT(1),
    RM_MOMENT(2),
    LIKE(3),
    UNLIKE(4),
    COMMENT(5),
    UNCOMMENT(6);

    private final int value;

    MomentMsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }

    /**
     * A linear search over values(): 5 gives COMMENT, and 0 or any unlisted number gives UNKNOWN.
     */
    public static MomentMsgType fromValue(int value) {
        for (MomentMsgType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * The body as stored and sent ({"body":{...},"ext":{...}}); comments carry content and
     * reply_to in body. Text that is no JSON gives an empty body.
     */
    public JsonMessage parseBody(String body) {
        // NullPointerException is caught alongside JSONException, so a null body also ends in the
        // empty TextMessage instead of throwing.
        try {
            return new TextMessage(new JSONObject(body));
        } catch (JSONException | NullPointerException e) {
            return new TextMessage();
        }
    }
}
