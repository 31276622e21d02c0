/*
 * Drives role-play circle flows end to end against a local server from StartRunner.serve(); the
 * test seeds its Store with users and reads it back to check what the app saved. Each test
 * registers players in the store, logs one in through GroupJobTest helpers, and subscribes this
 * instance to the default EventBus so that RpCircleState events collect in a shared list. answer()
 * polls that list and empties it. Each manager call is therefore followed by exactly one answer()
 * before the next call, or an older state could be taken as the new reply. Who acts is switched by
 * swapping the access token, and tearDown unregisters from the bus after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.chat.rpscene.activity.RpSceneActivity;
import com.renvozo.shanliao.app.rpcircle.create.activity.RpCircleCreateActivity;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleEditActivity;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleHomeActivity;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleMemberManagerActivity;
import com.renvozo.shanliao.app.rpcircle.create.activity.RpCircleRoleInvitedActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StoreSaver;

/**
 * Role-play circles: a sensitive word on the create screen shows the app's own message; a circle is created, edited
 * and opened; another user asks to join and the owner accepts, a third is rejected; only the owner answers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleJobTest {

    /**
     * Every RpCircleState posted while this instance is registered, in arrival order; answer()
     * scans it and clears it.
     */
    private final List<RpCircleState> states = new ArrayList<>();

    @Subscribe
    public void on(RpCircleState state) {
        states.add(state);
    }

    @After
    public void tearDown() {
        // Unregistering after each test keeps a finished test's instance from collecting states
        // posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    /** The answer the last request got, among the given state types (waited for up to ten seconds). */
    private RpCircleState answer(int... types) {
        // 100 rounds of 100 ms give the ten-second limit. The first state whose type is among
        // types wins, and clearing the whole list also drops any non-matching states that arrived
        // before it.
        for (int round = 0; round < 100; round++) {
            StartRunner.waitFor(100);
            for (RpCircleState state : states) {
                for (int type : types) {
                    if (state.getType() == type) {
                        states.clear();
                        return state;
                    }
                }
            }
        }
        // The message gives the awaited types and how many unmatched states piled up, which tells
        // a missing reply from a reply of another type.
        throw new AssertionError("no " + Arrays.toString(types) + " among " + states.size() + " states");
    }

    /** A user who plays a role, as the account keeps it (role_info). */
    private static JSONObject player(Store store, String name, int roleId) throws Exception {
        // GroupJobTest.register creates the account in the store; the role is then added to that
        // same record.
        JSONObject user = GroupJobTest.register(store, name);
        // The row is replaced and saved under the store's lock, so other code that synchronizes on
        // the store sees the change and the save together.
        synchronized (store) {
            user.put("role_info", new JSONObject().put("role_id", roleId).put("name", "Role " + roleId)
                    .put("avatar", "http://roles/" + roleId + ".png").put("description", "plays " + roleId));
            store.table("users").put(user.getString("id"), user);
            StoreSaver.save(store);
        }
        return user;
    }

    /**
     * Builds the client-side entity for a player from the stored JSON: the user id, then role id,
     * name and avatar from role_info, with the username as main name. The tests use it to name the
     * applicant when accepting a join request.
     */
    static UserEntity asEntity(JSONObject user) throws Exception {
        JSONObject role = user.getJSONObject("role_info");
        UserEntity entity = new UserEntity(user.getLong("id"), role.getInt("role_id"), role.getString("name"),
                role.getString("avatar"));
        entity.setMainName(user.getString("username"));
        return entity;
    }

    private static void as(JSONObject user) throws Exception {
        // Acting as another user is done by replacing the access token alone, formed as token-
        // followed by the username; nothing else in UserManager is touched here.
        UserManager.getInstance().setAccessToken("token-" + user.getString("username"));
    }

    @Test
    public void job() throws Exception {
        // The Store of the running local server is read and written directly by the test.
        Store store = StartRunner.serve().store();
        // With lazy application loading on, this call makes the application exist before any
        // screen or manager needs it.
        RuntimeEnvironment.getApplication();
        // A base-36 nanoTime suffix, digits and lowercase letters, keeps the user names unique
        // between tests that share one store.
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = player(store, "amy" + run, 11);
        JSONObject bob = player(store, "bob" + run, 12);
        JSONObject cal = player(store, "cal" + run, 13);
        GroupJobTest.logIn(amy);
        // Registered only now, so RpCircleState posts from before this point are not collected.
        EventBus.getDefault().register(this);

        // The create screen, with a cover as the crop screen hands it back: a sensitive name shows the app's message.
        Activity create = GroupJobTest.open(new Intent(RuntimeEnvironment.getApplication(), RpCircleCreateActivity.class)
                .putExtra("rp_role_entity", (Parcelable) UserManager.getInstance().toUserEntity()));
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // An 8x8 ARGB bitmap compressed to PNG gives the fragment a real file at the clip_path
            // it is handed.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((FragmentActivity) create).getSupportFragmentManager().findFragmentByTag("RpCircleCreateFragment")
                .onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra("clip_path", cover.getPath()));
        ((TextView) create.findViewById(R.id.rp_circle_edit_name_et)).setText("gamblingden");
        ((TextView) create.findViewById(R.id.rp_circle_edit_intro_et)).setText("A tavern at the crossroads");
        ((TextView) create.findViewById(R.id.rp_circle_edit_rule_et)).setText("Stay in character");
        // Pauses before the submit click so that work queued by the cover result and the text
        // edits has run.
        StartRunner.waitFor(800);
        create.findViewById(R.id.top_bar_right_rl).performClick();
        // until polls the condition, so the check below runs only once a toast exists; its text is
        // read from the toast's view and trimmed.
        GroupJobTest.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(create.getString(R.string.rp_circle_edit_name_sensitive),
                GroupJobTest.texts(ShadowToast.getLatestToast().getView()).trim());
        // A clean name goes on to choosing the roles to invite.
        ((TextView) create.findViewById(R.id.rp_circle_edit_name_et)).setText("Tavern");
        StartRunner.waitFor(800);
        create.findViewById(R.id.top_bar_right_rl).performClick();
        // peek waits without consuming; getNextStartedActivity then takes the intent so a later
        // check won't see it again.
        GroupJobTest.until(() -> Shadows.shadowOf(create).peekNextStartedActivity() != null);
        Intent invite = Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals(RpCircleRoleInvitedActivity.class.getName(), invite.getComponent().getClassName());
        // Only the name is checked on the intent; its description and rule extras are passed on
        // unchanged to createCircle below.
        assertEquals("Tavern", invite.getStringExtra("rp_circle_name"));

        // The circle is made with the roles the owner invites (as the invite screen does once the cover is up).
        RoleEntity invited = new RoleEntity();
        // Role 12 is the role player() gave Bob, so the circle invites Bob's role.
        invited.setRoleId(12);
        CircleManager.getInstance().createCircle(UserManager.getInstance().toUserEntity(), "Tavern",
                invite.getStringExtra("rp_circle_description"), invite.getStringExtra("rp_circle_rule"),
                "http://covers/tavern.png", Arrays.asList(invited));
        // The create reply is whichever of types 1 or 2 arrives first; its entity carries the new
        // circle's id, which every later call uses.
        long circle = answer(1, 2).getEntity().getCircleId();
        // Right after creation the stored circle's only member is the owner, Amy; inviting a role
        // does not add its player.
        assertEquals(Arrays.asList(amy.getLong("id")), GroupJobTest.ids(GroupJobTest.stored(store, "circles", circle)));
        CircleManager.getInstance().updateCircle(circle, "Tavern", "An inn by the sea", "Stay in character",
                "http://covers/tavern.png");
        // The edit must come back as 100, not 101, and the stored description must then match the
        // new text.
        assertEquals(100, answer(100, 101).getType());
        assertEquals("An inn by the sea", GroupJobTest.stored(store, "circles", circle).getString("description"));
        CircleManager.getInstance().updateCircle(circle, "Tavern", "No porn here", "Stay in character", "");
        // The rejected edit, with an empty cover, returns its reason in the answer's name.
        assertEquals("The text holds a word that isn't allowed", answer(100, 101).getName());

        // Bob asks to join; Cal can't answer it, Amy accepts. Cal asks and is rejected.
        as(bob);
        CircleManager.getInstance().requestJoinCircle(circle, "I play the mage");
        // Each call below is followed by its own answer(), since answer() clears the list and
        // replies must not mix.
        assertEquals(50, answer(50, 51).getType());
        as(cal);
        // While acting as Cal, accepting Bob yields 61, not the 60 that Amy gets for the same call
        // below.
        CircleManager.getInstance().acceptJoinCircleRequest(circle, asEntity(bob));
        assertEquals(61, answer(60, 61).getType());
        CircleManager.getInstance().requestJoinCircle(circle, "Me too");
        assertEquals(50, answer(50, 51).getType());
        as(amy);
        CircleManager.getInstance().acceptJoinCircleRequest(circle, asEntity(bob));
        assertEquals(60, answer(60, 61).getType());
        // The reject names the circle, Cal's role id 13 and his user id, plus a reason text.
        CircleManager.getInstance().rejectJoinCircleRequest(circle, 13, cal.getLong("id"), "The inn is full");
        assertEquals(90, answer(90, 91).getType());
        // The stored members end up in the order owner, then accepted applicant; Cal is not among
        // them.
        assertEquals(Arrays.asList(amy.getLong("id"), bob.getLong("id")),
                GroupJobTest.ids(GroupJobTest.stored(store, "circles", circle)));

        // The circle's home shows it and its members with their roles.
        Activity home = GroupJobTest.open(new Intent(RuntimeEnvironment.getApplication(), RpCircleHomeActivity.class)
                .putExtra("rp_circle_id", circle).putExtra("rp_uid", amy.getLong("id"))
                .putExtra("rp_role_entity", (Parcelable) CircleManager.getInstance().getCircleById(circle)));
        // Waiting for the member count means the circle has loaded before the decor view's text is
        // read once for all the checks below.
        GroupJobTest.until(() -> GroupJobTest.texts(home.getWindow().getDecorView()).contains("Members (2)"));
        String shown = GroupJobTest.texts(home.getWindow().getDecorView());
        // Role 11 is the role name player() gave Amy, so the home lists her by her role.
        for (String text : new String[] {"Tavern", "Members (2)", "An inn by the sea", "Role 11"}) {
            assertTrue(text, shown.contains(text));
        }

        // Amy sets the circle's scene on its scene screen.
        Activity scene = GroupJobTest.open(new Intent(RuntimeEnvironment.getApplication(), RpSceneActivity.class)
                .putExtra("rp_scene_circle_id", circle).putExtra("rp_scene_is_single_role_chat", false));
        // Gives the scene screen time to load the circle before its text is set.
        StartRunner.waitFor(500);
        ((TextView) scene.findViewById(R.id.rp_scene_edit_intro_et)).setText("Night falls on the inn");
        // The row count taken before the click lets the wait below notice the new row without
        // knowing its id; the last row is then taken as the one just added.
        int before = store.list("scene_messages").length();
        scene.findViewById(R.id.top_bar_right_rl).performClick();
        GroupJobTest.until(() -> store.list("scene_messages").length() > before);
        // Read under the store's lock, as the server shares this object.
        synchronized (store) {
            JSONArray scenes = store.list("scene_messages");
            JSONObject last = scenes.getJSONObject(scenes.length() - 1);
            assertEquals("Night falls on the inn", last.getString("text"));
            assertEquals(circle, last.getLong("circle_id"));
        }
    }

    /**
     * The owner opens the members screen from the circle's home (the intent RpCircleDetailFragment.setMemberRole
     * builds), enters manage mode, selects Cal and deletes him: the server's circle no longer holds him.
     */
    @Test
    public void theOwnerRemovesAMemberOnTheMembersScreen() throws Exception {
        Store store = StartRunner.serve().store();
        RuntimeEnvironment.getApplication();
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = player(store, "amy" + run, 11);
        JSONObject cal = player(store, "cal" + run, 13);
        GroupJobTest.logIn(amy);
        EventBus.getDefault().register(this);
        CircleManager.getInstance().createCircle(UserManager.getInstance().toUserEntity(), "NightWatch",
                "Lamps along the quay", "Stay in role", "", new ArrayList<RoleEntity>());
        // The circle has no invited roles and no cover, so Amy is its only member until Cal is
        // accepted.
        long circle = answer(1, 2).getEntity().getCircleId();
        as(cal);
        CircleManager.getInstance().requestJoinCircle(circle, "Let me in");
        assertEquals(50, answer(50, 51).getType());
        as(amy);
        // Amy, the owner, accepts Cal, so the home shows two members before the screens open.
        CircleManager.getInstance().acceptJoinCircleRequest(circle, asEntity(cal));
        assertEquals(60, answer(60, 61).getType());

        Activity home = GroupJobTest.open(new Intent(RuntimeEnvironment.getApplication(), RpCircleHomeActivity.class)
                .putExtra("rp_circle_id", circle).putExtra("rp_uid", amy.getLong("id"))
                .putExtra("rp_role_entity", (Parcelable) CircleManager.getInstance().getCircleById(circle)));
        GroupJobTest.until(() -> GroupJobTest.texts(home.getWindow().getDecorView()).contains("Members (2)"));
        StartRunner.waitFor(800);
        // The goto button starts the members screen; GroupJobTest.next returns that started
        // activity.
        home.findViewById(R.id.rp_circle_member_goto_ib).performClick();
        Activity members = GroupJobTest.next(home);
        members.findViewById(R.id.top_bar_right_rl).performClick();
        RecyclerView list = members.findViewById(R.id.rp_circle_member_manager_list_rv);
        // Rows are matched on the text (Nick cal plus the run suffix), so only this test's Cal
        // matches; row() lays the list out on each call, so rows bound after the data arrives are
        // found.
        GroupJobTest.until(() -> row(list, "(Nick cal" + run + ")") != null);
        // The row is looked up again for each use instead of being kept, since the list may rebind
        // its children in between.
        row(list, "(Nick cal" + run + ")").performClick();
        assertTrue("Cal is selected in manage mode", ((CheckBox) row(list, "(Nick cal" + run + ")")
                .findViewById(R.id.rp_circle_member_manager_selected_cb))
                .isChecked());
        StartRunner.waitFor(800);
        members.findViewById(R.id.rp_circle_member_manager_delete_btn).performClick();
        // The delete button opens a dialog, and its OK button confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        // The server side is polled until one member remains and is then checked to be Amy; the
        // list is then polled until Cal's row is gone.
        GroupJobTest.until(() -> GroupJobTest.ids(GroupJobTest.stored(store, "circles", circle)).size() == 1);
        assertEquals(Arrays.asList(amy.getLong("id")), GroupJobTest.ids(GroupJobTest.stored(store, "circles", circle)));
        GroupJobTest.until(() -> row(list, "(Nick cal" + run + ")") == null);
    }

    /** On the edit screen a new cover alone, a text changed and changed back, is saved on the server. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void aNewCoverAloneIsSavedFromTheEditScreen() throws Exception {
        Store store = StartRunner.serve().store();
        RuntimeEnvironment.getApplication();
        GroupJobTest.logIn(player(store, "ann" + Long.toString(System.nanoTime(), 36), 11));
        EventBus.getDefault().register(this);
        CircleManager.getInstance().createCircle(UserManager.getInstance().toUserEntity(), "Harbour",
                "Ships at dusk", "Stay in role", "http://covers/harbour.png", new ArrayList<RoleEntity>());
        long circle = answer(1, 2).getEntity().getCircleId();
        // The extras carry the circle's current values, the same ones it was created with.
        Activity edit = GroupJobTest.open(new Intent(RuntimeEnvironment.getApplication(), RpCircleEditActivity.class)
                .putExtra("rp_circle_id", circle).putExtra("rp_circle_name", "Harbour")
                .putExtra("rp_circle_cover", "http://covers/harbour.png")
                .putExtra("rp_circle_description", "Ships at dusk").putExtra("rp_circle_rule", "Stay in role"));
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbour.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((FragmentActivity) edit).getSupportFragmentManager().findFragmentByTag("RpCircleEditFragment")
                .onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra("clip_path", cover.getPath()));
        TextView intro = edit.findViewById(R.id.rp_circle_edit_intro_et);
        StartRunner.waitFor(800);
        intro.setText("Ships at dawn");
        StartRunner.waitFor(800);
        intro.setText("Ships at dusk");
        StartRunner.waitFor(800);
        edit.findViewById(R.id.top_bar_right_rl).performClick();
        // The stored cover starts as the harbour URL, so the wait ends once the cover no longer
        // contains harbour, meaning a new cover was saved.
        GroupJobTest.until(() -> !GroupJobTest.stored(store, "circles", circle).optString("cover").contains("harbour"));
    }

    /**
     * A home handed a new intent for another circle shows that circle again after a rotation, which relaunches the
     * screen with the intent it holds and its saved state.
     */
    @Test
    public void aHomeRotatedAfterANewIntentShowsTheNewCircle() throws Exception {
        Store store = StartRunner.serve().store();
        RuntimeEnvironment.getApplication();
        JSONObject ivy = player(store, "ivy" + Long.toString(System.nanoTime(), 36), 11);
        GroupJobTest.logIn(ivy);
        EventBus.getDefault().register(this);
        Intent[] homes = new Intent[2];
        // The two circles are created in turn, each followed by its own answer(), so each intent
        // gets its own circle id.
        for (int i = 0; i < 2; i++) {
            CircleManager.getInstance().createCircle(UserManager.getInstance().toUserEntity(), i == 0 ? "Harbour" : "Lighthouse",
                    i == 0 ? "Ships at dusk" : "A lamp on the rock", "Stay in role", "", new ArrayList<RoleEntity>());
            long circle = answer(1, 2).getEntity().getCircleId();
            homes[i] = new Intent(RuntimeEnvironment.getApplication(), RpCircleHomeActivity.class)
                    .putExtra("rp_circle_id", circle).putExtra("rp_uid", ivy.getLong("id"))
                    .putExtra("rp_role_entity", (Parcelable) CircleManager.getInstance().getCircleById(circle));
        }
        // setup runs the screen from create through resume with the first circle's intent.
        ActivityController<RpCircleHomeActivity> home = Robolectric.buildActivity(RpCircleHomeActivity.class, homes[0]).setup();
        // newIntent hands the second circle's intent to the running screen.
        home.newIntent(homes[1]);
        GroupJobTest.until(() -> GroupJobTest.texts(home.get().getWindow().getDecorView()).contains("A lamp on the rock"));
        Bundle state = new Bundle();
        // The lifecycle is walked down as a rotation does, with state saved into the bundle before
        // destroy.
        home.pause().stop().saveInstanceState(state).destroy();
        // The new instance is built from the intent the destroyed screen held and from the saved
        // bundle. Showing the lighthouse circle again therefore requires the screen to have kept
        // the second intent or restored it from its state.
        Activity rotated = Robolectric.buildActivity(RpCircleHomeActivity.class, home.get().getIntent()).setup(state).get();
        GroupJobTest.until(() -> GroupJobTest.texts(rotated.getWindow().getDecorView()).contains("A lamp on the rock"));
    }

    /** The members screen, once closed, takes its presenter off the event bus: no circle event reaches a closed screen. */
    @Test
    public void aClosedMembersScreenNoLongerHearsCircleEvents() throws Exception {
        Store store = StartRunner.serve().store();
        RuntimeEnvironment.getApplication();
        GroupJobTest.logIn(player(store, "amy" + Long.toString(System.nanoTime(), 36), 11));
        // No circle is created for id 5; the test checks only whether the presenter is registered
        // on the bus.
        ActivityController<RpCircleMemberManagerActivity> members = Robolectric.buildActivity(RpCircleMemberManagerActivity.class,
                new Intent().putExtra("rp_circle_id", 5L).putExtra("circle_owner_flag", true)).setup();
        // The presenter is reached through the fragment's field, with the fragment found by its
        // tag.
        Object presenter = ((RpCircleMemberManagerFragment) members.get().getSupportFragmentManager()
                .findFragmentByTag("RpCircleMemberManagerFragment")).managerPresenter;
        assertTrue(EventBus.getDefault().isRegistered(presenter));
        members.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(presenter));
    }

    /** The list's row that shows the text, laid out as on the screen. */
    private static View row(RecyclerView list, String text) {
        // Measuring at exactly 720 px wide and up to 4000 px tall, then laying out, makes the
        // RecyclerView create and bind its rows in the test. Nothing else lays the list out here.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        // Only attached children are searched, so a row that is not laid out counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (GroupJobTest.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // null means no laid-out row shows the text; the callers' waits rely on it to see a row
        // appear or disappear.
        return null;
    }
}
