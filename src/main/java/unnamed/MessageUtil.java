/*
 * Static reads on a MessageEntity for the single and group chat message wrappers: its send state,
 * whether its media is private or already destroyed, and the header maps that media downloads
 * send. The secret and destroy checks go to MessageHelper, while buildParamMap assembles headers
 * only from the values the caller passes.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Message reads for the message wrappers of the single and the group chat.
 */
public class MessageUtil {

    /** The message's send state, as its status holds it. */
    public static int getState(MessageEntity message) {
        return message.getStatus();
    }

    /** The "Secret" header map that downloads of the message's media send. */
    public static Map getExtraMap(MessageEntity message) {
        return MessageHelper.getSecretMapFromMessage(message);
    }

    /** A private (self-destroying) media message. */
    public static boolean isPrivateMessage(MessageEntity message) {
        return MessageHelper.shouldDestroy(message);
    }

    /** A private message that has been destroyed: its media is gone. */
    public static boolean isLockedMessage(MessageEntity message) {
        // The destroyed flag is only looked at for private messages, and a missing
        // "message_destroyed" extra counts as not destroyed.
        return isPrivateMessage(message) && message.getExtraBoolean("message_destroyed", false);
    }

    /** The headers of a file download: user, token, the file's secret and the API version. */
    public static Map buildParamMap(long uid, String token, String secret, String apiVersion) {
        // Each header name maps to one string, and the uid is written in decimal, so uid 42 is
        // sent as "42".
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("Username", Long.toString(uid));
        params.put("Secret", secret);
        params.put("API-Version", apiVersion);
        return params;
    }
}
