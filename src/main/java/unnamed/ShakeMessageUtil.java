/*
 * Marks a message as a shake response through an extension flag and persists it through
 * IMMessageManager; isResponse reads the same flag, passing false as its default.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

public class ShakeMessageUtil {

    public static void markAsResponse(MessageEntity entity) {
        entity.putExtFlag("key_shake_message_response", true);
        IMMessageManager.getInstance().updateMessage(entity);
    }

    public static boolean isResponse(MessageEntity entity) {
        return entity.getExtFlag("key_shake_message_response", false);
    }
}
