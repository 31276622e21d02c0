/*
 * Initializes the message database with the argument 7, then saves two text messages under one
 * session key with ids 1 and 2 and server times 100 and 101. It then builds a CircleSession keyed
 * to that key and checks which message its first and latest loaders return.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.prirara.msg.message.entity.RpCircleMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A circle's session reads its messages from the circle message store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleSessionTest {

    @Test
    public void theFirstMessageIsTheOldestAndTheLatestTheNewest() throws Exception {
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), 7);
        String[] texts = {"Ahoy harbour", "A storm rolls in"};
        for (int i = 0; i < texts.length; i++) {
            RpCircleMessageEntity message = new RpCircleMessageEntity(true);
            message.setMsgId(i + 1);
            message.setSessionKey("circle-1");
            message.setMsgType(MessageType.TEXT.getCode());
            message.setResendState(SendMode.FIRST_SEND);
            // Times 100 and 101 follow the ids 1 and 2, so ordering by id or by server time gives
            // the same oldest and newest message.
            message.setServerTime(100 + i);
            message.setTextContent(texts[i]);
            DbInterface.getInstance().saveRpCircleMessage(message);
        }
        CircleSession session = new CircleSession();
        session.setKey("circle-1");
        assertEquals("Ahoy harbour", session.loadFirstMessage().getTextContent());
        assertEquals("A storm rolls in", session.loadLatestMessage().getTextContent());
    }
}
