/*
 * Static message helpers that also expose every DoodleMessageUtils conversion through inheritance.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.prirara.msg.message.entity.MessageEntity;

/**
 * Message helpers; the doodle conversions are DoodleMessageUtils', reached through this name too.
 */
public class MessageUtils extends DoodleMessageUtils {

    /** The message's content kind (0 text, 3 picture, 6 voice, 8 video, 9 emoticon, 12 doodle ...), or -1. */
    public static int getMessageKind(MessageEntity message) {
        // A null message and a message with no type both give -1, so callers need no null check of
        // their own.
        Integer type = message == null ? null : message.getMsgType();
        return type == null ? -1 : type;
    }

    public static void show(Context context, String text) {
        // Toast needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
