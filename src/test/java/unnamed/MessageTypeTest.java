/*
 * Checks that MessageType maps codes and values to types, and that a type parses a stored body
 * string into the body class it owns. A body is stored through its toString and read back through
 * parseBody, and isCompatible tells which body classes a type accepts.
 */
package unnamed;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stored message body is read back into its type's body class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageTypeTest {

    @Test
    public void textBodyReadsBackAsContentBody() {
        // The stored form is exactly what toString writes, and parseBody must accept it unchanged.
        String stored = new ContentMessageBody("hello").toString();

        JsonMessageBody body = MessageType.TEXT.parseBody(stored);

        assertTrue(body instanceof ContentMessageBody);
        // The cast to TextMessageBody succeeds only if the parsed ContentMessageBody is also one.
        assertEquals("hello", ((TextMessageBody) body).getContent());
    }

    @Test
    public void noticeBodyKeepsItsCode() {
        String stored = new ResultMessageBody(1501, "video_chat").toString();

        // Finding the type again from its own code also checks that getCode and fromCode agree.
        JsonMessageBody body = MessageType.fromCode(MessageType.SYSNOTIFICATION.getCode()).parseBody(stored);

        assertEquals(1501, ((ResultMessageBody) body).getCode());
        assertEquals("video_chat", ((ResultMessageBody) body).getContent());
    }

    @Test
    public void unknownCodesMapToUnknown() {
        assertEquals(MessageType.UNKNOWN, MessageType.fromCode(999));
        // A null code gives UNKNOWN as well, rather than an exception.
        assertEquals(MessageType.UNKNOWN, MessageType.fromCode(null));
        // fromValue is a lookup separate from fromCode.
        assertEquals(MessageType.IMAGE, MessageType.fromValue(2));
    }

    @Test
    public void bodyMustMatchType() {
        // DOODLE accepts a plain TextMessageBody, while IMAGE refuses one and accepts only its
        // ImageMessageBody.
        assertTrue(MessageType.DOODLE.isCompatible(new TextMessageBody("{}")));
        assertFalse(MessageType.IMAGE.isCompatible(new TextMessageBody("x")));
        assertTrue(MessageType.IMAGE.isCompatible(new ImageMessageBody()));
    }
}
