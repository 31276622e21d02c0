/*
 * Classifies a message by its "text_type" extra as an effect, an emoticon or a doodle. A
 * JSONException from the strict getter counts as no match, so each check returns false instead of
 * throwing.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

import org.json.JSONException;

public class MessageTypeChecker {

    public static boolean isEffectMessage(MessageEntity msg) {
        try {
            String textType = msg.getExtraStringStrict("text_type");
            return textType.equals("effect");
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isEmoticonMessage(MessageEntity msg) {
        try {
            String textType = msg.getExtraStringStrict("text_type");
            return textType.equals("emoticon");
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isDoodleMessage(MessageEntity msg) {
        try {
            String textType = msg.getExtraStringStrict("text_type");
            // Both "doodles" and "file_doodles" count as a doodle message.
            return textType.equals("doodles") || textType.equals("file_doodles");
        } catch (JSONException e) {
            return false;
        }
    }
}
