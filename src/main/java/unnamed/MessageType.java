/*
 * Maps each message kind to its integer code and to the body class that reads its stored text.
 * fromCode turns a stored or received code back into a constant. parseBody builds the body object
 * for that constant, and isCompatible checks that a body object has the class the constant
 * expects. getValue and fromValue are the same lookups under a second name.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The kinds of chat message, with the code each is stored and sent under and the body class its
 * stored body text is read back into. TEXT to VIDEO carry the IM protocol's MsgType numbers.
 */
public enum MessageType {
    UNKNOWN(-1),
    TEXT(1),
    IMAGE(2),
    AUDIO(3),
    VIDEO(4),
    DOODLE(5),
    EMOJICON(6),
    SHAKE(7),
    LIKE(8),
    INVITE(9),
    SYSNOTIFICATION(10),
    NOTIFICATION_GROUP(11),
    NOTIFICATION_CIRCLE(12),
    ANONYINVITE(13),
    ANONYREJECT(14),
    ANONYREMOVE(15),
    ANONYWARNING(16), CAPTURE(17), NEW_FRIEND(18);

    private final int code;

    MessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }

    /** The type stored under code; UNKNOWN for a code no type has, or null. */
    public static MessageType fromCode(Integer code) {
        // A linear search over values(): 7 gives SHAKE and 99 gives UNKNOWN. A null code skips the
        // search and also gives UNKNOWN, so the unboxing in the comparison never sees null.
        if (code != null) {
            for (MessageType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }

    public static MessageType fromValue(Integer value) {
        return fromCode(value);
    }

    /** Reads a stored body (JsonMessageBody.toString form) back into this type's body class. */
    public JsonMessageBody parseBody(String text) {
        JSONObject json = null;
        // Empty or unparsable text leaves json null, and the chosen body constructor is still
        // called with that null, so some body object is returned for any input.
        if (!TextUtils.isEmpty(text)) {
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                json = null;
            }
        }
        // IMAGE, AUDIO, VIDEO and SHAKE have body classes of their own. The text-like kinds share
        // ContentMessageBody, and every other constant, UNKNOWN included, falls to
        // ResultMessageBody.
        switch (this) {
            case IMAGE:
                return new ImageMessageBody(json);
            case AUDIO:
                return new AudioMessageBody(json);
            case VIDEO:
                return new VideoMessageBody(json);
            case SHAKE:
                return new ShakeMessageBody(json);
            case TEXT:
            case DOODLE:
            case EMOJICON:
            case LIKE:
                return new ContentMessageBody(json);
            case NOTIFICATION_GROUP:
                return new NoticeMessageBody(json);
            default:
                return new ResultMessageBody(json);
        }
    }

    /** Whether body is of the class this type's bodies are. */
    public boolean isCompatible(JsonMessageBody body) {
        // Every case tests with instanceof, so a null body gives false for every type.
        switch (this) {
            case IMAGE:
                return body instanceof ImageMessageBody;
            case AUDIO:
                return body instanceof AudioMessageBody;
            case VIDEO:
                return body instanceof VideoMessageBody;
            case SHAKE:
                return body instanceof ShakeMessageBody;
            case TEXT:
            case DOODLE:
            case EMOJICON:
            case LIKE:
                return body instanceof TextMessageBody;
            default:
                return body instanceof ResultMessageBody;
        }
    }
}
