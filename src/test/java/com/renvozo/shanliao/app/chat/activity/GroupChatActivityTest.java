package com.renvozo.shanliao.app.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;

import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.DbInterface;
import unnamed.GroupChatFragment;
import unnamed.GroupMsgConverter;
import unnamed.LoginManager2;
import unnamed.MessageListView;
import unnamed.MessageType;
import unnamed.SendMode;
import unnamed.TextMessageBody;
import unnamed.TextMsgInfo;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class GroupChatActivityTest {

    private ActivityController<GroupChatActivity> screen;

    /** The JVM keeps the provider and the app's singletons keep the database and subscribers past this test. */
    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        DbInterface.getInstance().close();
        Security.removeProvider("Crypto");
    }

    /** The signed-in user and the group as the app stores them, then the group's chat opened as the group list opens it. */
    private GroupChatActivity open(GroupEntity group) throws Exception {
        // AesCipher, which keeps the account id, asks for Android's own "Crypto" SHA1PRNG: the JVM has it under another provider.
        Security.addProvider(new Provider("Crypto", 1.0, "SHA1PRNG") {
            {
                put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        LoginManager2.getInstance().start(app);
        // What a login stores: the IM user and the account from the login response.
        LoginManager2.getInstance().setUserId(5001L);
        UserManager.getInstance().setUserId(5001L);
        DbInterface.getInstance().init(app, 5001L);
        UserEntity me = new UserEntity(5001L);
        me.setMainName("me");
        me.setNickName("Me");
        DbInterface.getInstance().saveUser(me);
        DbInterface.getInstance().saveGroup(group);

        // As the group list opens a group.
        Intent intent = new Intent(app, GroupChatActivity.class)
                .putExtra("fromId", group.getPeerId())
                .putExtra("sessionKey", group.getSessionKey());
        screen = Robolectric.buildActivity(GroupChatActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void aGroupTextThatIsNoEffectMessageWrapsAsNotValid() {
        GroupMessageEntity message = new GroupMessageEntity();
        message.setMsgType(MessageType.TEXT.getCode());
        message.setMessageBody(new TextMessageBody("hi"));
        message.setResendState(SendMode.FIRST_SEND);

        assertFalse(((TextMsgInfo) GroupMsgConverter.wrap(message)).isValid());
    }

    @Test
    public void typedTextIsSavedAsAnOutgoingGroupMessageAndListed() throws Exception {
        GroupEntity group = new GroupEntity.Builder(7007L).withName("friends").withMemberCount(2).build();
        GroupChatActivity activity = open(group);
        assertFalse(activity.isFinishing());
        MessageListView list = ((GroupChatFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(GroupChatFragment.TAG6)).getAdapter();
        EditText input = (EditText) activity.findViewById(R.id.bubble_chat_input_txt_et);
        input.setText("hello group");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.chat_input_send_tv).performClick();
        List<GroupMessageEntity> stored = DbInterface.getInstance().loadAllGroupMessages();
        assertEquals(1, stored.size());
        assertEquals(5001L, stored.get(0).getFromId());
        assertEquals(group.getSessionKey(), stored.get(0).getSessionKey());
        assertTrue(stored.get(0).getMessageBody().toString().contains("hello group"));
        // The sender hears of the new message on EventBus's background thread; the list is filled from a worker.
        for (int round = 0; round < 50 && !lastRowIs(list, stored.get(0).getLocalMsgId()); round++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        // The new message is the list's last row, after the group's notice row.
        assertTrue(lastRowIs(list, stored.get(0).getLocalMsgId()));
    }

    @Test
    public void aRemovedMembersGroupOpensWithItsInputBoardDisabled() throws Exception {
        // Flag 1024, as a notice that removes the user leaves the group (GroupMessageManager.removeGroupMembers).
        GroupEntity group = new GroupEntity.Builder(7008L).withName("left").withMemberCount(2).withFlags(1 << 10).build();
        GroupChatActivity activity = open(group);
        for (int id : new int[] {R.id.bubble_chat_input_txt_et, R.id.chat_input_send_tv,
                R.id.bubble_chat_input_more_iv, R.id.bubble_chat_input_emoticon_iv}) {
            assertFalse(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isEnabled());
        }
    }

    private static boolean lastRowIs(MessageListView list, long localMsgId) {
        return list.getCount() > 0 && list.getItems().get(list.getCount() - 1).getLocalMsgId() == localMsgId;
    }
}
