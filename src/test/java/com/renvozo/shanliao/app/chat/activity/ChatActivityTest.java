/*
 * Covers the one-to-one chat screen and its message model. Tests that need the screen call
 * openChat, which logs in user 100, opens that user's message database, saves the friend and
 * launches ChatActivity for the friend's session. They then type or draw, press send, and read the
 * result back from SessionManager's last message for the session and from StartRunner.describe's
 * text of the screen. The other tests check parts without a screen: link highlighting, parcel
 * round trips through the wrapper creators, effect-text validity, extras on an outgoing message,
 * and the insert notifications MessageAdapter sends.
 */
package com.renvozo.shanliao.app.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.AnonymityRemoveWrapper;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.BaseMsgWrapper;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.TextMsgWrapper;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.TipMsgWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ChatMessage;
import unnamed.DbInterface;
import unnamed.LoginManager2;
import unnamed.MessageAdapter;
import unnamed.MessageType;
import unnamed.SendMode;
import unnamed.SessionManager;
import unnamed.TextMessageBody;

/**
 * Tests run on a screen 360 dp wide and 1200 dp high.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class ChatActivityTest {

    @Test
    public void aSentTextIsStoredAsTheSessionsOutgoingMessageAndShownInTheList() throws InterruptedException {
        UserEntity friend = new UserEntity();
        friend.setPeerId(200L);
        friend.setMainName("amy");
        friend.setNickName("Amy");
        ChatActivity activity = openChat(friend);
        EditText input = (EditText) activity.findViewById(R.id.bubble_chat_input_txt_et);
        // The trailing space is typed on purpose: the stored content must come back trimmed as
        // "hello amy".
        input.setText("hello amy ");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.chat_input_send_tv).performClick();

        MessageEntity sent = SessionManager.getInstance().getLastMessage(friend.getSessionKey());
        // 100 is the user id openChat sets, 200 the friend's peer id.
        assertEquals(100L, sent.getFromId());
        assertEquals(200L, sent.getToId());
        assertEquals("hello amy", sent.getTextContent());
        // The input must be empty after a send.
        assertEquals("", input.getText().toString());
        // The created message reaches the list through the event bus's worker and the presenter's pool.
        String screen = "";
        // Up to 100 rounds, each a 20 ms real sleep plus 200 ms of main-looper time; the loop
        // stops as soon as the screen text shows the message line.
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

    @Test
    public void theTipAndAnonymityRemovedWrappersComeBackFromAParcelAsThemselves() {
        MessageEntity message = new MessageEntity();
        message.setMsgType(MessageType.TEXT.getCode());
        message.setMessageBody(new TextMessageBody("hi"));
        message.setResendState(SendMode.FIRST_SEND);
        // Each creator gets a parcel of its own, with the same plain text message written into it.
        for (Parcelable.Creator<MessageEntity> creator : Arrays.asList(TipMsgWrapper.CREATOR, AnonymityRemoveWrapper.CREATOR)) {
            Parcel parcel = Parcel.obtain();
            message.writeToParcel(parcel, 0);
            // Rewinding is needed; without it, reading would start at the end of what was just
            // written.
            parcel.setDataPosition(0);
            MessageEntity back = creator.createFromParcel(parcel);
            // The simple class name is the failure message, naming what actually came back.
            assertTrue(back.getClass().getSimpleName(), back instanceof BaseMsgWrapper);
            // The body's text must survive the write and the read.
            assertEquals("hi", ((TextMessageBody) back.getMessageBody()).getContent());
        }
    }

    @Test
    public void aDoodleStrokeTouchedBySecondFingerIsSentOnce() throws Exception {
        UserEntity friend = new UserEntity();
        friend.setPeerId(300L);
        friend.setNickName("Bea");
        ChatActivity activity = openChat(friend);
        // Opens the more panel; the Doodle entry is then found by its visible text and its parent
        // clicked.
        activity.findViewById(R.id.bubble_chat_input_more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> doodle = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(doodle, "Doodle", View.FIND_VIEWS_WITH_TEXT);
        ((View) doodle.get(0).getParent()).performClick();
        // 1.5 s of looper time lets the doodle panel finish opening before touches arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // One stroke: a second finger touches the canvas and lifts before the first one does.
        View canvas = activity.findViewById(R.id.chat_doodle_sv);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer 0 keeps id 0 from the default constructor and pointer 1 gets id 1; they sit at
        // (50,50) and (150,150).
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 50;
        at[0].y = 50;
        at[1].x = 150;
        at[1].y = 150;
        // The arguments after the pointer count are properties, coords, meta state, button state,
        // x and y precision, device id, edge flags, source and flags; with a count of 1 only the
        // first entry of each array is used.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Pointer index 1 is shifted into the action's index bits, so this is the second finger
        // going down; the event times run 0, 100, 200 and 300 ms.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The first finger lifts last, which ends the one stroke.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        ((View) canvas.getParent()).findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MessageEntity sent = SessionManager.getInstance().getLastMessage(friend.getSessionKey());
        // The sent body is JSON whose "doodles" array must hold one entry, not one for each
        // finger.
        assertEquals(1, new JSONObject(((TextMessageBody) sent.getMessageBody()).getContent()).getJSONArray("doodles").length());
    }

    @Test
    public void anOrdinaryTextThatIsNoEffectMessageWrapsAsNotValid() {
        MessageEntity message = new MessageEntity();
        message.setMsgType(MessageType.TEXT.getCode());
        message.setMessageBody(new TextMessageBody("hi"));
        message.setResendState(SendMode.FIRST_SEND);

        // A plain text without the effect extra must not count as a valid TextMsgWrapper.
        assertFalse(new TextMsgWrapper(message).isValid());
    }

    @Test
    public void anExtraPutOnAnOutgoingMessageAfterItsBodyIsReadBack() {
        MessageEntity message = new MessageEntity(true);
        message.setMsgType(MessageType.TEXT.getCode());
        message.setMessageBody(new TextMessageBody("hi"));
        // The extra is set after the body, which is the order under test.
        message.putExtraString("text_type", "effect");

        assertEquals("effect", message.getExtraString("text_type", null));
    }

    @Test
    public void messagesAddedToAShownListAreReportedAsInsertedRows() {
        // The adapter starts with one row, so rows appended after it begin at position 1.
        MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<ChatMessage>(Arrays.asList(new MessageAdapter.EmptyMessage())));
        List<String> reported = new ArrayList<>();
        // Only the ranged callbacks are recorded. The three-argument changed callback also
        // receives ranged changes sent without a payload, so any such change adds a "changed"
        // entry and fails the check.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                reported.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                reported.add("changed " + start + "+" + count);
            }
        });

        // Two rows appended after the one existing row are reported as "inserted 1+2".
        adapter.appendItems(Arrays.asList(new MessageAdapter.EmptyMessage(), new MessageAdapter.EmptyMessage()));
        // One row inserted at position 1 gives "inserted 1+1"; no other notification may appear.
        adapter.insertItems(Arrays.<ChatMessage>asList(new MessageAdapter.EmptyMessage()), 1);

        assertEquals(Arrays.asList("inserted 1+2", "inserted 1+1"), reported);
    }

    /** The IM service's login (user 100 and its database), the friend stored, and a chat opened as the contact picker opens one. */
    private static ChatActivity openChat(UserEntity friend) {
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        // The user id set here is the sender id the tests expect, 100.
        LoginManager2.getInstance().setUserId(100L);
        // The database is opened for this user before the friend is saved into it.
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), 100L);
        DbInterface.getInstance().saveUser(friend);
        // The chat is addressed by the friend's session key, with the friend's peer id as fromId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionKey", friend.getSessionKey()).putExtra("fromId", friend.getPeerId());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }
}
