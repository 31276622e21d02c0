package com.renvozo.shanliao.app.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.EditText;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DbInterface;
import unnamed.LoginManager2;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class ChatActivityTest {

    @Test
    public void aSentTextIsStoredAsTheSessionsOutgoingMessageAndShownInTheList() throws InterruptedException {
        // The IM service's login: the user's id and database.
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        LoginManager2.getInstance().setUserId(100L);
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), 100L);
        UserEntity friend = new UserEntity();
        friend.setPeerId(200L);
        friend.setMainName("amy");
        friend.setNickName("Amy");
        DbInterface.getInstance().saveUser(friend);

        // As the contact picker opens a chat with a friend.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionKey", friend.getSessionKey()).putExtra("fromId", friend.getPeerId());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.bubble_chat_input_txt_et);
        input.setText("hello amy ");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.chat_input_send_tv).performClick();

        MessageEntity sent = SessionManager.getInstance().getLastMessage(friend.getSessionKey());
        assertEquals(100L, sent.getFromId());
        assertEquals(200L, sent.getToId());
        assertEquals("hello amy", sent.getTextContent());
        assertEquals("", input.getText().toString());
        // The created message reaches the list through the event bus's worker and the presenter's pool.
        String screen = "";
        for (int i = 0; i < 100 && !screen.contains("text: hello amy\n"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            screen = StartRunner.describe(activity);
        }
        assertTrue(screen, screen.contains("text: hello amy\n"));
    }

    @Test
    public void aBareAddressInATextLinksToItsWebPage() {
        // A text message's addresses become links the way NormalTxtMsgWrapper shows them.
        SpannableString text = UrlMatchUtils.highlightUrls("see example.com", 0);
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals("http://example.com", links[0].getURL());
    }
}
