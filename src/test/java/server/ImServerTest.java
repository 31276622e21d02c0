package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import com.prirara.msg.group.entity.GroupEntity;
import com.renvozo.shanliao.app.home.activity.MainActivity;


import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.CoreSocketManager;
import unnamed.DbInterface;
import unnamed.FriendManager;
import unnamed.LoginManager;
import unnamed.SessionManager;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A sandbox of the server tests' own (instrumentedPackages): the app reads the server's address once per sandbox.
@Config(shadows = StartRunner.Services.class, instrumentedPackages = "server", qualifiers = "w360dp-h1200dp")
public class ImServerTest {

    final StartRunner runner = new StartRunner();

    @Test
    public void messagesReachTheirUsersInOrderWhenOnlineOrAtLoginAndALoginElsewhereKicksOut() throws Exception {
        long ann = user("Ann");
        long ben = user("Ben");
        runner.start();

        signIn(ann);
        Activity chat = chat(ben);
        MessageEntity one = send(chat, "one");
        MessageEntity two = send(chat, "two");
        // Each ack matches its own request: the message takes the id the server gave it.
        waitUntil(() -> stored(one).getStatus() == 3 && stored(two).getStatus() == 3);
        long oneId = stored(one).getMsgId();
        long twoId = stored(two).getMsgId();
        assertNotEquals(oneId, twoId);

        signOut(chat);
        signIn(ben);
        waitUntil(() -> received(twoId) != null);
        MessageEntity first = received(oneId);
        MessageEntity second = received(twoId);
        assertEquals("one", first.getTextContent());
        assertTrue(first.getServerTime() < second.getServerTime());
        assertEquals(2, SessionManager.getInstance().getSession(first.getSessionKey()).getUnreadCount());
        Activity replyChat = chat(ann);
        MessageEntity reply = send(replyChat, "back");
        waitUntil(() -> stored(reply).getStatus() == 3);
        long replyId = stored(reply).getMsgId();

        signOut(replyChat);
        signIn(ann);
        waitUntil(() -> received(replyId) != null);
        assertEquals(ben, received(replyId).getFromId());

        // A text typed while the socket is down goes once the app has reconnected and logged in again.
        Activity laterChat = chat(ben);
        CoreSocketManager.getInstance().onServerDisconnected();
        ((EditText) laterChat.findViewById(R.id.bubble_chat_input_txt_et)).setText("later");
        laterChat.findViewById(R.id.chat_input_send_tv).performClick();
        MessageEntity later = SessionManager.getInstance()
                .getLastMessage(laterChat.getIntent().getStringExtra("sessionKey"));
        assertEquals(1, stored(later).getStatus());
        waitUntil(() -> stored(later).getStatus() == 3);
        laterChat.finish();

        // A group message is acked and goes to every other member the API server keeps for the group.
        long cat = user("Cat");
        long groupId = ApiServer.get().store().nextId("groups");
        synchronized (ApiServer.get().store()) {
            ApiServer.get().store().table("groups").put(String.valueOf(groupId), new JSONObject().put("id", groupId)
                    .put("members", new JSONArray().put(ann).put(ben).put(cat)));
        }
        UserEntity me = new UserEntity(ann);
        me.setNickName("Ann");
        DbInterface.getInstance().saveUser(me);
        GroupEntity group = new GroupEntity.Builder(groupId).withName("three").withMemberCount(3).build();
        DbInterface.getInstance().saveGroup(group);
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                GroupChatActivity.class).putExtra("fromId", group.getPeerId()).putExtra("sessionKey",
                group.getSessionKey()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity groupChat = runner.settle();
        send(groupChat, "hello all");
        waitUntil(() -> sentToGroup().getStatus() == 3);
        long groupMsgId = sentToGroup().getMsgId();
        assertEquals(522, waitingCommand(ben, groupMsgId));
        assertEquals(522, waitingCommand(cat, groupMsgId));
        assertEquals(0, waitingCommand(ann, groupMsgId));
        // Ben's phone takes it in at his login with its sender's name and nickname as the server sent them.
        signOut(groupChat);
        signIn(ben);
        waitUntil(() -> receivedInGroup(groupMsgId) != null);
        assertEquals("user" + ann, receivedInGroup(groupMsgId).getPeerFrom().getUserName());
        assertEquals("Ann", receivedInGroup(groupMsgId).getPeerFrom().getNickname());

        // The same user's login on another device kicks this one out.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        runner.settle();

        // Another device logs in as LoginManager does (the runner's step: the key packet, then the login under that key).
        runner.perform("elsewhere:Tablet");
        waitUntil(() -> StartRunner.describe(runner.top()).contains("logged in on another device"));
        String screen = StartRunner.describe(runner.top());
        assertTrue(screen, screen.contains("Tablet"));
    }

    /** The command of the message the IM server keeps for the user until they ack it; 0 for none. */
    private static int waitingCommand(long userId, long msgId) throws Exception {
        JSONArray pending = ApiServer.get().store().table("im_pending").optJSONArray(String.valueOf(userId));
        for (int i = 0; pending != null && i < pending.length(); i++) {
            if (pending.getJSONObject(i).getLong("msg_id") == msgId) {
                return pending.getJSONObject(i).getInt("command");
            }
        }
        return 0;
    }

    /** A user as the API server keeps one, with an access token. */
    static long user(String name) throws Exception {
        Store store = StartRunner.serve().store();
        synchronized (store) {
            long id = store.nextId("users");
            store.table("users").put(String.valueOf(id),
                    new JSONObject().put("id", id).put("username", "user" + id).put("nickname", name));
            store.table("tokens").put("token" + id, new JSONObject().put("user_id", id));
            return id;
        }
    }

    /** The login as the login screen stores the answer and hands it on, then the IM login it starts. */
    void signIn(long id) {
        UserManager user = UserManager.getInstance();
        user.setUserName("user" + id);
        user.setUserId(id);
        user.setAccessToken("token" + id);
        user.clearUserData(user.getUserName(), user.getUserId(), user.getAccessToken(), true);
        waitUntil(() -> LoginManager.getInstance().isLoginSuccess() && LoginManager.getInstance().getUserId() == id);
    }

    /** Leaves the chat and logs out, as the settings screen does. */
    void signOut(Activity chat) {
        chat.finish();
        runner.settle();
        UserManager.getInstance().logout();
    }

    /** Opens the chat with the user, as from the friends list. */
    Activity chat(long to) {
        UserEntity friend = FriendManager.getInstance().getUser(to);
        if (friend == null) {
            friend = new UserEntity();
            friend.setPeerId(to);
            friend.setNickName("friend" + to);
            DbInterface.getInstance().saveUser(friend);
        }
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("sessionKey", friend.getSessionKey()).putExtra("fromId", to)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return runner.settle();
    }

    /** Types and sends a text in the chat. */
    private MessageEntity send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.bubble_chat_input_txt_et)).setText(text);
        runner.settle();
        chat.findViewById(R.id.chat_input_send_tv).performClick();
        return SessionManager.getInstance().getLastMessage(chat.getIntent().getStringExtra("sessionKey"));
    }

    static MessageEntity stored(MessageEntity sent) {
        try {
            return DbInterface.getInstance().getMessageByLocalId(sent.getLocalMsgId());
        } catch (DBInitialFailedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MessageEntity sentToGroup() {
        try {
            return DbInterface.getInstance().loadAllGroupMessages().get(0);
        } catch (DBInitialFailedException e) {
            throw new IllegalStateException(e);
        }
    }

    static MessageEntity received(long msgId) {
        try {
            return DbInterface.getInstance().getMessageByMsgId(msgId);
        } catch (DBInitialFailedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static GroupMessageEntity receivedInGroup(long msgId) {
        try {
            return DbInterface.getInstance().getGroupMessageByMsgId(msgId);
        } catch (DBInitialFailedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            StartRunner.waitFor(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
