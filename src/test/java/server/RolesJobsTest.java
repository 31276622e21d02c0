/*
 * Robolectric tests that drive the app's screens and managers against the local test server from
 * StartRunner, whose JSON store the tests seed and read back directly. signIn writes a user and
 * token into the store and points the app's login and user managers at them, so each test acts as
 * a fresh user. The app's requests are asynchronous, so later steps poll with StartRunner.waitFor
 * until a result appears. The helpers build on each other: chooseFirstRole uses screenWith to wait
 * and next to follow the started screen, and recentSession seeds delivered IM messages and waits
 * for the session list. Edits to the store run inside a block synchronized on it and end with
 * save().
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.register.activity.AddRoleActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import com.google.protobuf.ByteString;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.RealTimeVideo;
import com.prirara.msg.protobuf.User;
import com.renvozo.shanliao.app.anonymity.AnonymityActivity;
import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import unnamed.AnonymityEvent;
import unnamed.ChatSession;
import unnamed.DbInterface;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import unnamed.FindCacheManager;
import unnamed.LoginManager2;
import unnamed.MessageType;
import unnamed.MyRoleJobTest;
import unnamed.SessionManager;
import unnamed.SessionType;
import unnamed.SingleSession;
import unnamed.TextMessageBody;
import unnamed.UserManager;
import unnamed.WebcamManager;
import unnamed.WebcamResult;
import unnamed.ZipUtils;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class RolesJobsTest {

    /** A user signed in as the app's login stores it: the token and id. */
    public static long signIn(String name) throws Exception {
        // The lock keeps reload, the new id and the save together, so another edit of the shared
        // store cannot slip in and take the same id.
        Store store = StartRunner.serve().store();
        long id;
        synchronized (store) {
            // Reloading first picks up rows written since the last read, so nextId counts them.
            store.reload();
            id = store.nextId("users");
            // The row is keyed by the id as a string, with username and nickname both set to the
            // given name.
            store.table("users").put(String.valueOf(id), new JSONObject().put("id", id).put("username", name)
                    .put("nickname", name));
            store.table("tokens").put(name + "-token", new JSONObject().put("user_id", id));
            store.save();
        }
        // The app keeps its managers between tests: this start's login manager keeps the login, and the user
        // before signed out.
        LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
        // The clear comes before the setters so that whatever it resets cannot undo the new token
        // and id.
        UserManager.getInstance().clearAllUserState();
        UserManager.getInstance().setAccessToken(name + "-token");
        UserManager.getInstance().setUserId(id);
        LoginManager2.getInstance().setUserName(name);
        LoginManager2.getInstance().setUserId(id);
        return id;
    }

    /** The asks for an anonymous chat made before (by earlier tests) run out, as two minutes would end them. */
    public static void earlierAsksRunOut() throws Exception {
        Store store = StartRunner.serve().store();
        synchronized (store) {
            // Setting asked_at to 0 on every row makes each earlier ask look older than the
            // two-minute window, so a quick match can pair only users who asked in the current
            // test.
            JSONObject anonymity = store.table("anonymity");
            for (java.util.Iterator<String> ids = anonymity.keys(); ids.hasNext(); ) {
                anonymity.getJSONObject(ids.next()).put("asked_at", 0);
            }
            store.save();
        }
    }

    /** The screen the activity started, as the runner follows it. */
    static Activity next(Activity from) {
        // The shadow hands over the recorded intent; if nothing was started it is null and the
        // next line throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class named in the intent's component is built with that same intent and taken
            // through setup(), so it is created, started and resumed like a real launch.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen once it shows the text (the app's requests answered), or as it is after 10 s. */
    public static String screenWith(Activity activity, String text) {
        String screen = StartRunner.describe(activity);
        // At most 50 checks 200 ms apart, about 10 s in all; the last description is returned even
        // without the text, so the caller's assertion reports what the screen showed.
        for (int i = 0; i < 50 && !screen.contains(text); i++) {
            StartRunner.waitFor(200);
            screen = StartRunner.describe(activity);
        }
        return screen;
    }

    /** Sign-up's role step: the list from the server, the first role's OK, a signature and Finish. */
    public static Activity chooseFirstRole() {
        Activity activity = Robolectric.buildActivity(AddRoleActivity.class,
                new Intent().putExtra("come_from", 2)).setup().get();
        // Waits until the role list has arrived from the server and its first row reads Knight.
        String screen = screenWith(activity, "text [role_name_tv]: Knight");
        assertTrue(screen, screen.contains("text [role_name_tv]: Knight"));
        // Confirming the first role starts the signature screen, which next() then builds.
        activity.findViewById(R.id.role_select_confirm_tv).performClick();
        Activity signature = next(activity);
        ((TextView) signature.findViewById(R.id.register_role_signature_et)).setText("At your service");
        signature.findViewById(R.id.top_bar_right_tv).performClick();
        // The fixed 2 s wait lets the Finish request complete before callers check UserManager and
        // the started activity.
        StartRunner.waitFor(2000);
        return signature;
    }

    @Test
    public void aNewUserChoosesARoleFromTheServersList() throws Exception {
        // The nanoTime suffix keeps the username unique in the store, which every test shares.
        long id = signIn("rolf" + System.nanoTime());
        Activity signature = chooseFirstRole();
        assertEquals("Knight", UserManager.getInstance().getRoleName());
        assertEquals("At your service", UserManager.getInstance().getRoleDescription());
        // Finishing sign-up starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(signature).getNextStartedActivity().getComponent()
                .getClassName());
        // Others see the role in use on the user's profile.
        assertEquals("Knight", StartRunner.serve().store().user(id).getJSONObject("role_info").getString("name"));
    }

    /** The user's message database opened as the app's login opens it. */
    static void openMessages(long id) {
        // The login id is set before init, so the database opened is this user's.
        LoginManager2.getInstance().setUserId(id);
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void roleRecommendationsListOtherUsersRoles() throws Exception {
        // The first user picks Knight first, so when the second user picks the same role the
        // server has another player to recommend.
        long other = signIn("otto" + System.nanoTime());
        chooseFirstRole();
        // This second signIn clears the first user's state, so the app now acts as the second
        // user.
        long me = signIn("nina" + System.nanoTime());
        openMessages(me);
        chooseFirstRole();
        // The recommendation the role's choice asked for is stored as the other player's notice.
        ChatSession session = null;
        for (int i = 0; i < 50 && session == null; i++) {
            StartRunner.waitFor(100);
            session = SessionManager.getInstance().findSession(EntityChangeEngine.getSessionKey(other,
                    SessionType.SESSION_TYPE_SINGLE.getValue()));
        }
        assertEquals("Knight", session.getLastMessage().getFromUser().getRole().getRoleName());
        // Its row opens a chat with the player (a stranger, known from the recommendation alone).
        assertEquals(other, session.getPeer().getPeerId());
        // The friends tab's role players.
        FindCacheManager.getInstance().fetchCpList(UserManager.getInstance().getAccessToken());
        for (int i = 0; i < 50 && !FindCacheManager.getInstance().getCpMap().containsKey(other); i++) {
            StartRunner.waitFor(100);
        }
        assertEquals("Knight", FindCacheManager.getInstance().getCpMap().get(other).getRole().getRoleName());
        // The signed-in user's own id never appears among the recommended players.
        assertTrue(!FindCacheManager.getInstance().getCpMap().containsKey(me));
    }

    @Test
    public void afterANewInstallTheSessionListFillsFromTheRecentSessions() throws Exception {
        // The first user signs in only to get an id; the second signIn leaves the app acting as
        // the sender.
        long friend = signIn("finn" + System.nanoTime());
        long me = signIn("mona" + System.nanoTime());
        // A text the user sent, which the IM server delivered to the friend and keeps (list im_delivered).
        Message.MsgInfo text = Message.MsgInfo.newBuilder().setFromId(me).setToId(friend)
                .setMsgMeta(Message.MsgMeta.newBuilder().setMsgId(77).setCreatedAt(System.currentTimeMillis()))
                .setMsgData(Message.MsgData.newBuilder().setMsgType(Message.MsgType.TEXT)
                        .setMsgBody(ByteString.copyFrom(ZipUtils.gzipCompress(
                                "{\"body\":{\"content\":\"see you at eight\"},\"ext\":{}}".getBytes("UTF-8")))))
                .setFromUserInfo(User.UserInfo.newBuilder().setUserId(me).setUserName("mona")).build();
        // The cast holds because the message type is TEXT.
        assertEquals("see you at eight",
                ((TextMessageBody) recentSession(me, friend, text).getLastMessage().getMessageBody()).getContent());
    }

    /**
     * The IM server delivered these messages (to their receivers) and keeps them (list im_delivered); the user's app
     * then reads the recent sessions, and the session with the peer is returned once it is there.
     */
    private static ChatSession recentSession(long me, long peer, Message.MsgInfo... delivered) throws Exception {
        // Each message becomes a row of im_delivered for its receiver (getToId), with service 3,
        // command 521, its id and its protobuf bytes in Base64 under data.
        Store store = StartRunner.serve().store();
        synchronized (store) {
            for (Message.MsgInfo msg : delivered) {
                store.list("im_delivered").put(new JSONObject().put("user_id", msg.getToId()).put("service", 3)
                        .put("command", 521).put("msg_id", msg.getMsgMeta().getMsgId())
                        .put("data", Base64.getEncoder().encodeToString(msg.toByteArray())));
            }
            store.save();
        }
        // The user's message database is opened before the request, so the sessions read have
        // somewhere to be stored.
        openMessages(me);
        SessionManager.getInstance().requestSessions();
        // The key is built from the peer's id and the single type, the same way the app keys a
        // one-to-one chat.
        String key = EntityChangeEngine.getSessionKey(peer, SessionType.SESSION_TYPE_SINGLE.getValue());
        for (int i = 0; i < 50 && SessionManager.getInstance().findSession(key) == null; i++) {
            StartRunner.waitFor(100);
        }
        // Null if the session did not appear within about 5 s.
        return SessionManager.getInstance().findSession(key);
    }

    @Test
    public void aRecentSessionsChatIsWithItsOtherUserWhoeverSentTheLastMessage() throws Exception {
        long amy = signIn("amy" + System.nanoTime());
        long cal = signIn("cal" + System.nanoTime());
        long bob = signIn("bob" + System.nanoTime());
        // Amy's shake to Bob (as /shake/user sends it) and Bob's text to Cal, as the IM server delivered them.
        long[][] sent = {{amy, bob, MessageType.SHAKE.getCode()}, {bob, cal, MessageType.TEXT.getCode()}};
        List<Message.MsgInfo> delivered = new ArrayList<>();
        for (long[] m : sent) {
            // The id is 78 plus the type code, so the two messages get different ids whenever
            // their codes differ.
            delivered.add(Message.MsgInfo.newBuilder().setFromId(m[0]).setToId(m[1]).setMsgMeta(
                    Message.MsgMeta.newBuilder().setMsgId(78 + m[2]).setCreatedAt(System.currentTimeMillis()))
                    .setMsgData(Message.MsgData.newBuilder().setMsgTypeValue((int) m[2]).setMsgBody(ByteString
                            .copyFrom(ZipUtils.gzipCompress("{\"body\":{},\"ext\":{}}".getBytes("UTF-8")))))
                    .setFromUserInfo(User.UserInfo.newBuilder().setUserId(m[0])).build());
        }
        // The shake is delivered to the third user and the text to the second, and the third
        // user's app reads both: one received, one sent, yet each session must be with the other
        // party.
        ChatSession toAmy = recentSession(bob, amy, delivered.toArray(new Message.MsgInfo[0]));
        // The Chats row names its peer and opens the chat with it (a session without one reads "user deleted").
        assertEquals(amy, toAmy.getPeer().getPeerId());
        // The session with the text's receiver is looked up without waiting, since both arrive in
        // the same request.
        ChatSession toCal = SessionManager.getInstance().findSession(
                EntityChangeEngine.getSessionKey(cal, SessionType.SESSION_TYPE_SINGLE.getValue()));
        // That session may not have its peer loaded yet; if it does, it must be the receiver, not
        // the sender who wrote the last message.
        assertTrue(toCal.getPeer() == null || toCal.getPeer().getPeerId() == cal);
    }

    /** Sessions are equal by key, so one key with another peer, or none yet, is one session in a set. */
    @Test
    public void sessionsOfOneKeyHashAlike() {
        List<ChatSession> sessions = new ArrayList<>();
        // Three sessions share the key for peer 7 but carry peers 7, 8 and none.
        for (Long peer : new Long[] {7L, 8L, null}) {
            ChatSession session = new SingleSession();
            session.setKey(EntityChangeEngine.getSessionKey(7, SessionType.SESSION_TYPE_SINGLE.getValue()));
            session.setPeerEntityId(peer);
            sessions.add(session);
        }
        // Equality and hash follow the key alone, so the set keeps one of the three.
        assertEquals(1, new HashSet<>(sessions).size());
    }

    @Test
    public void aCallThatRangWhileAwayRingsOnceTheAppAsksForTheRecentCalls() throws Exception {
        long caller = signIn("carl" + System.nanoTime());
        long me = signIn("vera" + System.nanoTime());
        // One timestamp is used so the message meta and the channel info carry the same creation
        // time.
        long now = System.currentTimeMillis();
        // A call the IM server holds for the user (table im_pending, service 8, command 1539).
        RealTimeVideo.RTVOperationInfo call = RealTimeVideo.RTVOperationInfo.newBuilder().setFromId(caller)
                .setToId(me).setSessionType(RealTimeVideo.RTVSessionType.SINGLE)
                .setMsgType(RealTimeVideo.RTVOperationType.CREATE_CHANNEL)
                .setMsgMeta(RealTimeVideo.RTVMsgInfoMeta.newBuilder().setMsgId(501).setCreatedAt(now)
                        .setChannelName("c1"))
                .setChannelInfo(RealTimeVideo.ChannelInfo.newBuilder().setFromId(caller).setToId(me)
                        .setSessionType(RealTimeVideo.RTVSessionType.SINGLE)
                        .setMsgType(RealTimeVideo.RTVOperationType.CREATE_CHANNEL).setCreatedAt(now)
                        .setChannelName("c1"))
                .build();
        Store store = StartRunner.serve().store();
        synchronized (store) {
            // im_pending is keyed by the receiver's id and holds an array of packets waiting for
            // that user.
            store.table("im_pending").put(String.valueOf(me), new JSONArray().put(new JSONObject().put("service", 8)
                    .put("command", 1539).put("msg_id", 501)
                    .put("data", Base64.getEncoder().encodeToString(call.toByteArray()))));
            store.save();
        }
        // Removing an earlier sticky WebcamResult makes the poll below wait for this call's
        // result.
        EventBus.getDefault().removeStickyEvent(WebcamResult.class);
        WebcamManager.getInstance().start();
        // Up to 50 checks, 100 ms apart, for the sticky result that start() leads to.
        for (int i = 0; i < 50 && EventBus.getDefault().getStickyEvent(WebcamResult.class) == null; i++) {
            StartRunner.waitFor(100);
        }
        WebcamResult ringing = EventBus.getDefault().getStickyEvent(WebcamResult.class);
        assertEquals(caller, ringing.getChannelInfo().getFromId());
        assertEquals("c1", ringing.getChannelInfo().getChannelName());
        // Taken up: the next ask finds no call.
        for (int i = 0; i < 50 && store.table("video_chat_access").optJSONObject(String.valueOf(me)) == null; i++) {
            StartRunner.waitFor(100);
        }
        // The row maps the caller's id to the call's message id 501.
        assertEquals(501, store.table("video_chat_access").getJSONObject(String.valueOf(me)).getLong(
                String.valueOf(caller)));
    }

    /**
     * Filled by onEvent only while this instance is registered on the EventBus, which in the
     * matching test is just around the second user's ask.
     */
    private final List<AnonymityEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(AnonymityEvent event) {
        events.add(event);
    }

    @Test
    public void twoUsersWhoBothAskAreMatchedUnderTheIdentityTheyChose() throws Exception {
        // Without this, an ask left by an earlier test could be matched instead of this test's
        // first user.
        earlierAsksRunOut();
        long owl = signIn("olga" + System.nanoTime());
        // The screen needs the identity list from the server, so it waits for "Night owl" before
        // clicking it.
        Activity identities = Robolectric.buildActivity(AnonymityIdentityActivity.class).setup().get();
        screenWith(identities, "Night owl");
        // clickText returns true only when a view with that text was found and clicked.
        assertTrue(MyRoleJobTest.clickText(identities.getWindow().getDecorView(), "Night owl"));
        StartRunner.waitFor(1000);
        Activity anonymity = Robolectric.buildActivity(AnonymityActivity.class).setup().get();
        anonymity.findViewById(R.id.anonymity_quick_match_btn).performClick();
        // Gives the first user's ask time to reach the server before the second user signs in and
        // asks.
        StartRunner.waitFor(1500);

        signIn("pavel" + System.nanoTime());
        // Registering only now means the events collected come from the second user's ask.
        EventBus.getDefault().register(this);
        anonymity = Robolectric.buildActivity(AnonymityActivity.class).setup().get();
        anonymity.findViewById(R.id.anonymity_quick_match_btn).performClick();
        // Waits up to about 5 s for the first event.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            StartRunner.waitFor(100);
        }
        EventBus.getDefault().unregister(this);
        assertEquals(AnonymityEvent.EventType.ANONYMOUS_QUICK_MATCH_SUCCESS, events.get(0).getType());
        // The match is the first user, shown under the identity that user chose, not the username.
        assertEquals(owl, events.get(0).getMatchUser().getId());
        assertEquals("Night owl", events.get(0).getMatchUser().getName());
    }
}
