/*
 * Drives circle membership through CircleManager against the local server, switching the acting
 * user by token between calls. A circle is created and a second user joins; his circle list then
 * reports changes by version. Only the owner can remove a member, a removed member can rejoin, and
 * one who leaves is gone from the stored circle. Each step waits for an RpCircleState type
 * collected from EventBus.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;
import com.renvozo.shanliao.StartRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import server.Store;
import server.StoreSaver;

/** Circle membership as each member's phone asks for it through CircleManager: lists, removal and leaving. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleRulesTest {

    /**
     * Types of the states posted since the last answer was taken.
     */
    private final List<Integer> states = new ArrayList<>();

    @Subscribe
    public void on(RpCircleState state) {
        states.add(state.getType());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The answer the last request got, among the given state types (waited for up to ten seconds). */
    private int answer(Integer... types) {
        // Polls ten seconds in 100 ms rounds; the first collected type that is in the given set is
        // returned, and all collected types are dropped.
        for (int round = 0; round < 100; round++) {
            StartRunner.waitFor(100);
            for (int state : states) {
                if (Arrays.asList(types).contains(state)) {
                    states.clear();
                    return state;
                }
            }
        }
        throw new AssertionError("no " + Arrays.toString(types) + " in " + states);
    }

    private static void as(JSONObject user) throws Exception {
        UserManager.getInstance().setAccessToken("token-" + user.getString("username"));
    }

    @Test
    public void aMembersListChangesWithTheCircleAndTheRemovedAndLeaversAreOut() throws Exception {
        Store store = StartRunner.serve().store();
        RuntimeEnvironment.getApplication();
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = GroupJobTest.register(store, "amy" + run);
        JSONObject bob = GroupJobTest.register(store, "bob" + run);
        synchronized (store) {
            for (JSONObject user : new JSONObject[] {amy, bob}) {
                // asEntity later needs role_info. Role ids follow id parity, so an id of 41 gives
                // role 21 and 42 gives 20.
                store.table("users").put(user.getString("id"), user.put("role_info", new JSONObject()
                        .put("role_id", 20 + user.getInt("id") % 2).put("name", "Role").put("avatar", "")));
            }
            StoreSaver.save(store);
        }
        GroupJobTest.logIn(amy);
        EventBus.getDefault().register(this);
        CircleManager.getInstance().createCircle(UserManager.getInstance().toUserEntity(), "Keep", "A keep", "Be kind",
                "", new ArrayList<RoleEntity>());
        answer(1);
        // The new circle's id is read from the store's "circle" sequence rather than from the
        // answered state.
        long circle = store.table("sequences").getLong("circle");
        as(bob);
        CircleManager.getInstance().requestJoinCircle(circle, "hello");
        answer(50);
        as(amy);
        CircleManager.getInstance().acceptJoinCircleRequest(circle, CircleJobTest.asEntity(bob));
        answer(60);

        // Bob's list changed when he joined; unchanged, it answers "no update"; Amy's edit changes it again.
        as(bob);
        // With the version cleared, the next fetch reports a changed list (40); fetching again
        // right after gives 41, no update, until Amy's edit makes it 40 again.
        CircleManager.getInstance().clearCircleVersion();
        CircleManager.getInstance().fetchCircleList();
        assertEquals(40, answer(40, 41, 42));
        CircleManager.getInstance().fetchCircleList();
        assertEquals(41, answer(40, 41, 42));
        as(amy);
        CircleManager.getInstance().updateCircle(circle, "Keep", "An old keep", "Be kind", "");
        answer(100);
        as(bob);
        CircleManager.getInstance().fetchCircleList();
        assertEquals(40, answer(40, 41, 42));

        // Only the owner removes (members as the circle's member screen holds them); a removed member can ask
        // again, and one who leaves is out.
        CircleManager.getInstance().fetchCircleInfoAndUsers(circle);
        answer(30);
        // Members are read once fetchCircleInfoAndUsers answered 30; their order is not relied on,
        // so each member is picked by comparing the first entry's user id with Amy's.
        List<RpCircleMemberEntity> members = CircleManager.getInstance().getCircleMembers(circle);
        RpCircleMemberEntity amyMember = members.get(members.get(0).getUserId() == amy.getLong("id") ? 0 : 1);
        RpCircleMemberEntity bobMember = members.get(members.get(0).getUserId() == amy.getLong("id") ? 1 : 0);
        // Bob is not the owner, so removing Amy is answered with 11; Amy removing Bob below is
        // answered with 10.
        CircleManager.getInstance().deleteUsers(circle, Arrays.asList(amyMember));
        assertEquals(11, answer(10, 11));
        as(amy);
        CircleManager.getInstance().deleteUsers(circle, Arrays.asList(bobMember));
        assertEquals(10, answer(10, 11));
        assertEquals(Arrays.asList(amy.getLong("id")), GroupJobTest.ids(GroupJobTest.stored(store, "circles", circle)));
        as(bob);
        // Removal does not bar Bob: a new request (50) and Amy's accept (60) make him a member
        // again before he leaves with 20.
        CircleManager.getInstance().requestJoinCircle(circle, "again");
        answer(50);
        as(amy);
        CircleManager.getInstance().acceptJoinCircleRequest(circle, CircleJobTest.asEntity(bob));
        answer(60);
        as(bob);
        CircleManager.getInstance().leaveCircle(circle);
        assertEquals(20, answer(20, 21));
        // After he leaves, the stored circle holds Amy only.
        assertEquals(Arrays.asList(amy.getLong("id")), GroupJobTest.ids(GroupJobTest.stored(store, "circles", circle)));
    }
}
