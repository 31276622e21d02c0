/*
 * Checks the server's relation rules by calling FriendManager and IMMessageManager directly rather
 * than through screens. Each answer comes back as an InviteEvent posted on EventBus; onEvent
 * collects them in arrival order and next() hands them out one at a time, and the event type
 * number identifies the answer. Friendships and invitations are checked in the Store's tables.
 * Packets the IM server queues for users who are not connected are read from im_pending and
 * decoded from Base64 protobuf. Each test registers fresh users with a unique suffix and signs in
 * through FriendRequestJobTest.logIn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvozo.shanliao.StartRunner;

import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.relation.entity.UserEntity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import server.ApiServer;
import server.Store;

/** The relation rules the friend-request job rests on, through FriendManager's requests to the API server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class RelationRulesTest {

    /**
     * Holds answers in arrival order, and next() removes from the front. A test must take every
     * answer it triggers, or a leftover one shifts every later check.
     */
    private final List<InviteEvent> events = new ArrayList<>();
    private Store store;

    /** A registered user, as the account paths keep one, with an access token. */
    static JSONObject register(Store store, String name) throws Exception {
        // The lock is held because server threads read these tables. The phone number is "139"
        // followed by 10000000 plus the id, so id 42 gives "13910000042".
        synchronized (store) {
            long id = store.nextId("users");
            JSONObject user = new JSONObject().put("id", id).put("username", name).put("nickname", "Nick " + name)
                    .put("gender", "f").put("phone", "139" + (10000000 + id));
            store.table("users").put(String.valueOf(id), user);
            store.table("tokens").put("token-" + name, new JSONObject().put("user_id", id));
            return user;
        }
    }

    @Before
    public void setUp() {
        store = StartRunner.serve().store();
        RuntimeEnvironment.getApplication();
        // Registering on the default bus lets onEvent receive the InviteEvents FriendManager
        // posts. tearDown unregisters so a finished test's instance stops collecting.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(InviteEvent event) {
        events.add(event);
    }

    /** The next event FriendManager posts for an answer. */
    private InviteEvent next() {
        // Waits up to 150 rounds of 100 ms, then fails with "no answer" instead of returning null.
        for (int i = 0; i < 150 && events.isEmpty(); i++) {
            StartRunner.waitFor(100);
        }
        assertFalse("no answer", events.isEmpty());
        return events.remove(0);
    }

    private boolean friends(JSONObject user, JSONObject other) {
        synchronized (store) {
            // Friendship is stored per direction, keyed by user id and then the other's id, which
            // is why tests check both directions. A user with no row gives null and so counts as
            // no friend.
            JSONObject friends = store.table("friends").optJSONObject(user.optString("id"));
            return friends != null && friends.has(other.optString("id"));
        }
    }

    /** The last relation notice the IM server keeps for the user (not logged in to IM here). */
    private Relation.RelationInfo lastNotice(JSONObject user) throws Exception {
        synchronized (store) {
            // getJSONArray throws when the user has nothing queued. Only the newest packet is
            // read.
            JSONArray pending = store.table("im_pending").getJSONArray(user.getString("id"));
            JSONObject packet = pending.getJSONObject(pending.length() - 1);
            // A packet with any other command fails here instead of being parsed as relation info.
            assertEquals(258, packet.getInt("command"));
            return Relation.RelationInfo.parseFrom(Base64.getDecoder().decode(packet.getString("data")));
        }
    }

    @Test
    public void aRequestWaitsForTheOtherUsersAcceptThatMakesBothFriendsAndADeleteEndsBothSides() throws Exception {
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = register(store, "amy" + run);
        JSONObject bob = register(store, "bob" + run);
        JSONObject cid = register(store, "cid" + run);
        FriendManager friends = FriendManager.getInstance();
        FriendRequestJobTest.logIn(amy);

        friends.searchUser("nobody" + run);
        // Searching a name nobody has answers type 24; a hit answers type 23, with the found
        // user's id as receiver.
        assertEquals(24, next().getType());
        friends.searchUser(bob.getString("username"));
        InviteEvent found = next();
        assertEquals(23, found.getType());
        assertEquals(bob.getLong("id"), found.getReceiver().getPeerId());

        // A request is kept under the invited user; until accepted neither is the other's friend.
        friends.addFriend("token-" + amy.getString("username"), bob.getString("username"), "hi bob");
        // Type 3 means the request was stored. The row's reason is the message passed to
        // addFriend.
        assertEquals(3, next().getType());
        synchronized (store) {
            JSONObject invite = store.table("invites").getJSONObject(bob.getString("id")).getJSONObject(amy.getString("id"));
            assertEquals("hi bob", invite.getString("reason"));
            assertEquals(0, invite.getInt("status"));
        }
        assertFalse(friends(amy, bob) || friends(bob, amy));
        Relation.RelationInfo notice = lastNotice(bob);
        assertEquals(Relation.RelationType.INVITE, notice.getRelationType());
        assertEquals(amy.getString("username"), notice.getFromUserInfo().getUserName());

        // Accepting one who never asked is refused with the app's message.
        friends.sendFriendInvite("token-" + bob.getString("username"), cid.getString("username"), null, 0, 0);
        InviteEvent refused = next();
        assertEquals(20, refused.getType());
        assertFalse(friends(bob, cid) || friends(cid, bob));

        friends.sendFriendInvite("token-" + bob.getString("username"), amy.getString("username"), null, 0, 0);
        InviteEvent accepted = next();
        // A real accept answers 17, with the asker as sender. It makes both sides friends and
        // leaves amy an ACCEPT notice from bob.
        assertEquals(17, accepted.getType());
        assertEquals(amy.getString("username"), accepted.getSender().getMainName());
        assertTrue(friends(amy, bob) && friends(bob, amy));
        assertEquals(Relation.RelationType.ACCEPT, lastNotice(amy).getRelationType());
        assertEquals(bob.getString("username"), lastNotice(amy).getFromUserInfo().getUserName());

        // Asking a friend again answers that they are friends already.
        friends.addFriend("token-" + amy.getString("username"), bob.getString("username"), null);
        InviteEvent already = next();
        // Type 7 means already friends; the answer carries the friend as sender.
        assertEquals(7, already.getType());
        assertEquals(bob.getString("username"), already.getSender().getMainName());

        // A request to one who asked first makes both friends.
        friends.addFriend("token-" + cid.getString("username"), amy.getString("username"), null);
        assertEquals(3, next().getType());
        // Cid asked first, so amy's own request is answered at once with 7, and both become
        // friends without a separate accept.
        friends.addFriend("token-" + amy.getString("username"), cid.getString("username"), null);
        assertEquals(7, next().getType());
        assertTrue(friends(amy, cid) && friends(cid, amy));

        // This call deletes the friend: the first call answers 13 and removes both directions
        // while leaving amy's other friend, cid, in place. Repeating it answers 14.
        friends.replyFriendVerify("token-" + amy.getString("username"), bob.getString("username"), bob.getLong("id"));
        assertEquals(13, next().getType());
        assertFalse(friends(amy, bob) || friends(bob, amy));
        assertTrue(friends(amy, cid));
        friends.replyFriendVerify("token-" + amy.getString("username"), bob.getString("username"), bob.getLong("id"));
        assertEquals(14, next().getType());
    }

    /** The last packet the IM server keeps for the user, if it is a message (3/521). */
    private Message.MsgInfo lastMessage(JSONObject user) throws Exception {
        synchronized (store) {
            JSONArray pending = store.table("im_pending").optJSONArray(user.getString("id"));
            JSONObject packet = pending == null ? null : pending.getJSONObject(pending.length() - 1);
            // Returns null, rather than failing, when nothing is queued or the newest packet is
            // not command 521, so callers can keep polling.
            return packet == null || packet.getInt("command") != 521 ? null
                    : Message.MsgInfo.parseFrom(Base64.getDecoder().decode(packet.getString("data")));
        }
    }

    @Test
    public void aShakeReachesTheShakenUserAsAGreetingWhoseAnswerMakesBothFriends() throws Exception {
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = register(store, "amy" + run);
        JSONObject bob = register(store, "bob" + run);
        synchronized (store) {
            amy.put("role_info", new JSONObject().put("role_id", 7).put("name", "Queen"));
        }
        FriendRequestJobTest.logIn(amy);
        // The shake goes out over IM with the target's id and 3; the polling loop below waits for
        // it to reach bob's queue.
        IMMessageManager.getInstance().requestAddRole(bob.getLong("id"), 3);
        Message.MsgInfo shake = null;
        for (int i = 0; i < 150 && shake == null; i++) {
            StartRunner.waitFor(100);
            shake = lastMessage(bob);
        }
        // A SHAKE message from amy, with the role the answer needs and the token it hands back.
        assertEquals(MessageType.SHAKE.getCode(), shake.getMsgData().getMsgTypeValue());
        assertEquals(amy.getLong("id"), shake.getFromId());
        assertEquals("Queen", shake.getFromUserRole().getRoleName());
        // The token is handed back by the answer, so it must be set.
        assertTrue(shake.getToken() > 0);
        assertFalse(friends(amy, bob));

        FriendRequestJobTest.logIn(bob);
        // Bob answers with amy's id, her role 7 from role_info, and the shake's token as text. The
        // loop below waits for the resulting friendship.
        IMMessageManager.getInstance().requestRemoveRole(amy.getLong("id"), 7, String.valueOf(shake.getToken()));
        for (int i = 0; i < 150 && !friends(amy, bob); i++) {
            StartRunner.waitFor(100);
        }
        assertTrue(friends(amy, bob) && friends(bob, amy));
        assertEquals(Relation.RelationType.ACCEPT, lastNotice(amy).getRelationType());
    }

    @Test
    public void aRolePairInvitationIsAnsweredOnceAndAnAcceptMakesBothFriendsWithTheirRolesPaired() throws Exception {
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = register(store, "amy" + run);
        JSONObject bob = register(store, "bob" + run);
        String amyToken = "token-" + amy.getString("username");
        String bobToken = "token-" + bob.getString("username");
        FriendManager friends = FriendManager.getInstance();

        // Amy invites bob with roles 3 and 4. Type 512 means the invitation was sent.
        friends.requestAddRole(amyToken, bob.getLong("id"), 3, 4, "be my knight", "role_cp");
        assertEquals(512, next().getType());
        // Bob's chat lists it as an INVITE message from amy (its accept and reject row).
        assertEquals(MessageType.INVITE.getCode(), lastMessage(bob).getMsgData().getMsgTypeValue());
        assertEquals(amy.getLong("id"), lastMessage(bob).getFromId());
        // Bob answers from his side, so the two role numbers are passed in the opposite order to
        // the request. Type 519 confirms the rejection.
        friends.rejectRoleInvite(bobToken, amy.getLong("id"), 4, 3, null);
        assertEquals(519, next().getType());
        // Amy's chat is told with a system notice: 1303 declined.
        assertEquals(1303, new ResultMessageBody(new JSONObject(ZipUtils.gzipDecompress(
                lastMessage(amy).getMsgData().getMsgBody().toByteArray()))).getCode());
        // An answered invitation can't be answered again.
        friends.acceptRoleInvite(bobToken, amy.getLong("id"), 4, 3, "role_cp", null, null, null);
        // Accepting an invitation already rejected answers 518 and makes no friendship.
        assertEquals(518, next().getType());
        assertFalse(friends(amy, bob));

        friends.requestAddRole(amyToken, bob.getLong("id"), 3, 4, null, null);
        assertEquals(512, next().getType());
        friends.acceptRoleInvite(bobToken, amy.getLong("id"), 4, 3, "role_cp", null, null, null);
        // A fresh invitation accepted answers 517. Both become friends, and amy's row for bob
        // keeps role_id as the string "3".
        assertEquals(517, next().getType());
        assertTrue(friends(amy, bob) && friends(bob, amy));
        synchronized (store) {
            assertEquals("3", store.table("friends").getJSONObject(amy.getString("id")).getJSONObject(bob.getString("id"))
                    .getString("role_id"));
        }
        // Asking a friend answers with the friend, whom the app keeps.
        friends.requestAddRole(amyToken, bob.getLong("id"), 3, 4, null, null);
        // Inviting an existing friend posts two answers, 513 carrying the friend and then 512, and
        // both are taken here.
        InviteEvent friend = next();
        assertEquals(513, friend.getType());
        assertEquals(bob.getString("username"), friend.getSender().getMainName());
        assertEquals(512, next().getType());
    }

    @Test
    public void aFriendDeletedByTheOtherSideLeavesTheListAtTheNextSync() throws Exception {
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = register(store, "amy" + run);
        JSONObject bob = register(store, "bob" + run);
        FriendManager friends = FriendManager.getInstance();
        FriendRequestJobTest.logIn(amy);
        // Bob asks first (3), then amy asks (7), so they are friends before the first sync; answer
        // 1 marks a completed friend-list sync.
        friends.addFriend("token-" + bob.getString("username"), amy.getString("username"), null);
        assertEquals(3, next().getType());
        friends.addFriend("token-" + amy.getString("username"), bob.getString("username"), null);
        assertEquals(7, next().getType());
        friends.requestFriendList();
        assertEquals(1, next().getType());
        long bobId = bob.getLong("id");
        assertTrue(friends.getFriends().stream().anyMatch(user -> user.getPeerId() == bobId));
        // Bob deletes amy from his side. Amy's cached list still holds him until the next
        // requestFriendList, which drops him.
        friends.replyFriendVerify("token-" + bob.getString("username"), amy.getString("username"), amy.getLong("id"));
        assertEquals(13, next().getType());
        friends.requestFriendList();
        assertEquals(1, next().getType());
        assertFalse(friends.getFriends().stream().anyMatch(user -> user.getPeerId() == bobId));
    }

    /** A stranger looked up by role (a profile opened from the CP list) is shown but not stored among the friends. */
    @Test
    public void aStrangerLookedUpByRoleStaysOutOfTheFriends() throws Exception {
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = register(store, "amy" + run);
        JSONObject bob = register(store, "bob" + run);
        FriendManager friends = FriendManager.getInstance();
        FriendRequestJobTest.logIn(amy);
        // Looking up a stranger by role answers 32, with the stranger as sender, but getUser must
        // still return null for him.
        friends.removeRole(bob.getLong("id"), 1);
        InviteEvent shown = next();
        assertEquals(32, shown.getType());
        assertEquals(bob.getLong("id"), shown.getSender().getPeerId());
        assertNull(friends.getUser(bob.getLong("id")));
    }

    /** A user equal to another (same id and user name) with a new nickname or unread count is one key in a set. */
    @Test
    public void equalUsersHashAlike() {
        UserEntity amy = new UserEntity();
        UserEntity renamed = new UserEntity();
        for (UserEntity user : Arrays.asList(amy, renamed)) {
            user.setPeerId(7);
            user.setMainName("amy");
        }
        renamed.setNickName("Amy B");
        renamed.setUnreadCount(3);
        // Equality and hashing rest on peer id and main name only, so a changed nickname or unread
        // count still gives one set entry.
        assertEquals(amy, renamed);
        assertEquals(1, new HashSet<>(Arrays.asList(amy, renamed)).size());
    }
}
