/*
 * Checks the server's group membership rules through GroupManager calls instead of screens. Each
 * test creates a group as Amy, switches whose token the requests carry with as, and waits in
 * answer for the GroupEvent that the request posts on the EventBus. setUp registers four users:
 * Amy is friends with Bob and Cal only, and Eve is no one's friend. Notices meant for members are
 * read back from the store's im_pending table and decoded into the app's message entity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.StartRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import server.Store;

/** The membership rules the group job rests on, asked through GroupManager as each user's phone asks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupRulesTest {

    private Store store;
    private JSONObject amy;
    private JSONObject bob;
    private JSONObject cal;
    private JSONObject eve;
    private final List<GroupEvent> events = new ArrayList<>();
    private final List<SessionEvent> sessionEvents = new ArrayList<>();

    @Subscribe
    public void on(GroupEvent event) {
        // EventBus by default calls this on the posting thread, and answer scans the list from the
        // test thread.
        events.add(event);
    }

    @Subscribe
    public void on(SessionEvent event) {
        sessionEvents.add(event);
    }

    @Before
    public void setUp() throws Exception {
        store = StartRunner.serve().store();
        RuntimeEnvironment.getApplication();
        String run = Long.toString(System.nanoTime(), 36);
        amy = GroupJobTest.register(store, "amy" + run);
        bob = GroupJobTest.register(store, "bob" + run);
        cal = GroupJobTest.register(store, "cal" + run);
        eve = GroupJobTest.register(store, "eve" + run);
        GroupJobTest.befriend(store, amy, bob);
        GroupJobTest.befriend(store, amy, cal);
        GroupJobTest.logIn(amy);
        // Registered last in setUp and unregistered in tearDown, so the bus never holds the
        // instance of an earlier test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The answer the last request got, among the given event types (waited for up to ten seconds). */
    private GroupEvent answer(GroupEvent.Type2... types) {
        // Each round waits first, then scans. The first event of an asked type is returned and the
        // whole list is cleared, including other events that came earlier, so the next answer only
        // sees events posted after this one.
        for (int round = 0; round < 600; round++) {
            StartRunner.waitFor(100);
            for (GroupEvent event : events) {
                if (Arrays.asList(types).contains(event.getType())) {
                    events.clear();
                    return event;
                }
            }
        }
        throw new AssertionError("no " + Arrays.toString(types) + " in " + events);
    }

    private static UserEntity user(JSONObject user) throws Exception {
        UserEntity entity = new UserEntity(user.getLong("id"), 0, null, null);
        entity.setMainName(user.getString("username"));
        return entity;
    }

    /** As the user's phone asks: the login token is theirs. */
    private static void as(JSONObject user) throws Exception {
        // Only the access token changes; the app's user id stays Amy's, which is why the removal
        // test sets Cal's id separately.
        UserManager.getInstance().setAccessToken("token-" + user.getString("username"));
    }

    @Test
    public void aGroupTakesTheCreatorsFriendsOnly() throws Exception {
        // Bob and Eve give only one friend besides Amy, so creation fails. With Bob, Cal and Eve
        // the group is made with Amy, Bob and Cal, and Eve is dropped.
        GroupManager.getInstance().createGroup(Arrays.asList(user(bob), user(eve)));
        GroupEvent failed = answer(GroupEvent.Type2.GROUP_CREATE_SUCCESS, GroupEvent.Type2.GROUP_CREATE_FAILED);
        assertEquals(GroupEvent.Type2.GROUP_CREATE_FAILED, failed.getType());
        assertEquals("A group needs at least two friends besides you", failed.getDescription());

        GroupManager.getInstance().createGroup(Arrays.asList(user(bob), user(cal), user(eve)));
        GroupEntity group = answer(GroupEvent.Type2.GROUP_CREATE_SUCCESS).getGroup();
        assertEquals(Arrays.asList(amy.getLong("id"), bob.getLong("id"), cal.getLong("id")),
                GroupJobTest.ids(GroupJobTest.stored(store, "groups", group.getId())));
        // Bob's phone is told through the IM server, with the notice GroupMessageManager reads (it waits there for him).
        GroupMessageEntity told = lastNotice(bob);
        assertEquals(group.getId(), told.getGroupId());
        assertEquals(2001, ((NoticeMessageBody) told.getMessageBody()).getCode());
        // Eve, no friend of Amy's, can't be invited either.
        GroupManager.getInstance().inviteMembers(group, Arrays.asList(user(eve)));
        assertEquals("Only friends can be invited", answer(GroupEvent.Type2.GROUP_INVITE_FAILED).getDescription());
    }

    @Test
    public void onlyTheOwnerRemovesAndTheRemovedNoLongerSeeTheGroup() throws Exception {
        GroupManager.getInstance().createGroup(Arrays.asList(user(bob), user(cal)));
        GroupEntity group = answer(GroupEvent.Type2.GROUP_CREATE_SUCCESS).getGroup();
        GroupMemberEntity calMember = GroupManager.toGroupMember(group.getId(), user(cal));
        as(bob);
        // Bob is not the owner, so his removal fails. Amy's succeeds, and the stored members
        // become Amy and Bob.
        GroupManager.getInstance().removeMembers(group, Arrays.asList(calMember));
        answer(GroupEvent.Type2.GROUP_DELETE_USER_FAILED);
        as(amy);
        GroupManager.getInstance().removeMembers(group, Arrays.asList(calMember));
        answer(GroupEvent.Type2.GROUP_DELETE_USER_SUCCESS);
        assertEquals(Arrays.asList(amy.getLong("id"), bob.getLong("id")), GroupJobTest.ids(GroupJobTest.stored(store, "groups", group.getId())));

        as(cal);
        // Cal, once removed, cannot fetch this group. Fetching all groups succeeds but gives him
        // no briefs.
        GroupManager.getInstance().fetchGroupInfoAndUsers(group.getId());
        answer(GroupEvent.Type2.GROUP_GET_GROUP_INFO_AND_USERS_ALL_FAILED);
        GroupManager.getInstance().fetchAllGroups();
        answer(GroupEvent.Type2.GROUP_GET_GROUP_LIST_ALL_SUCCESS);
        assertTrue(GroupManager.getInstance().loadGroupBriefs().isEmpty());
        // Cal's phone names the one who removed him in the notice.
        UserManager.getInstance().setUserId(cal.getLong("id"));
        assertEquals(amy.getString("nickname") + " removed You", MessageTextBuilder.getMessageText(
                RuntimeEnvironment.getApplication(), (NoticeMessageBody) lastNotice(cal).getMessageBody()));
    }

    @Test
    public void aGroupsRowAfterTheRecentSessionsShowsItsStoredNotice() throws Exception {
        recentSessionsShowTheNotice(true);
    }

    @Test
    public void aNewInstallsGroupRowAfterTheRecentSessionsShowsTheNotice() throws Exception {
        recentSessionsShowTheNotice(false);
    }

    /**
     * When takenInFirst is true, the notice passes through GroupMessageManager before the recent
     * sessions are read; when it is false, the notice reaches Bob only from the recent sessions.
     */
    private void recentSessionsShowTheNotice(boolean takenInFirst) throws Exception {
        GroupManager.getInstance().createGroup(Arrays.asList(user(bob), user(cal)));
        GroupEntity group = answer(GroupEvent.Type2.GROUP_CREATE_SUCCESS).getGroup();
        // Bob's phone takes in the notice the IM server hands it (a new install has it only from the recent sessions),
        // then reads the recent sessions, as at his log-in.
        GroupJobTest.logIn(bob);
        if (takenInFirst) {
            GroupMessageManager.getInstance().handleGroupMessage(lastNotice(bob));
        }
        SessionManager.getInstance().requestSessions();
        // sessionEvents is never cleared, so this wait holds as soon as any update event has
        // arrived since setUp.
        GroupJobTest.until(() -> sessionEvents.contains(SessionEvent.RECENT_SESSION_LIST_UPDATE_ALL));
        // The Chats row's text of the notice is kept on the stored message (it was an update of a message never stored).
        MessageEntity last = SessionManager.getInstance().getSession(
                EntityChangeEngine.getSessionKey(group.getId(), SessionType.SESSION_TYPE_GROUP.getValue())).getLastMessage();
        String text = MessageHelper.getLastMessageText(RuntimeEnvironment.getApplication(), last, bob.getLong("id"));
        // The row text starts with Amy's nickname. Passing the text as the assertion message shows
        // it if the check fails.
        assertTrue(text, text.startsWith(amy.getString("nickname")));
        // The same text is kept on the stored message under ext_parsed_text.
        assertEquals(text, DbInterface.getInstance().getGroupMessageByMsgId(last.getMsgId()).getExtraStringStrict("ext_parsed_text"));
    }

    /** The last notice waiting in the IM server for the user. */
    private GroupMessageEntity lastNotice(JSONObject user) throws Exception {
        JSONArray waiting;
        synchronized (store) {
            // Copies the user's pending array while holding the lock. A user with no pending entry
            // makes this throw.
            waiting = new JSONArray(store.table("im_pending").getJSONArray(user.getString("id")).toString());
        }
        // The last entry's "data" is Base64 of a GroupMsgInfo protobuf; it is parsed and then
        // converted into the app's group message entity.
        return ProtoBuf2JavaBean.getGroupMessageEntity(Message.GroupMsgInfo.parseFrom(
                Base64.getDecoder().decode(waiting.getJSONObject(waiting.length() - 1).getString("data"))));
    }

    @Test
    public void anOwnerWhoLeavesHandsTheGroupOn() throws Exception {
        GroupManager.getInstance().createGroup(Arrays.asList(user(bob), user(cal)));
        GroupEntity group = answer(GroupEvent.Type2.GROUP_CREATE_SUCCESS).getGroup();
        // Removing Amy's own id is a leave for her. Ownership passes to Bob, and the stored
        // members become Bob and Cal.
        GroupManager.getInstance().removeMemberById(group, amy.getLong("id"));
        answer(GroupEvent.Type2.GROUP_LEAVE_SUCCESS);
        JSONObject stored = GroupJobTest.stored(store, "groups", group.getId());
        assertEquals(bob.getLong("id"), stored.getLong("owner_uid"));
        assertEquals(Arrays.asList(bob.getLong("id"), cal.getLong("id")), GroupJobTest.ids(stored));
    }
}
