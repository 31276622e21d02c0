/*
 * Drives the friend-request flow through the app's real screens under Robolectric, against a local
 * server whose Store the test reads directly. The helpers work together: logIn sets up the app's
 * singletons as a signed-in user, find looks views up by resource name, next and nextOnceStarted
 * open whatever activity the current screen started, and shownWith polls StartRunner.describe
 * until a text appears. One process plays both users, so logIn is called again to switch user
 * before any screen is built for them. Reads of the store hold its lock because the server's
 * threads write it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.contact.activity.ContactsActivity;
import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * The friend-request job: a user finds another by user name and asks (shakes) from the found profile; the other
 * accepts, each sees the other in the contact list and opens the other's profile, and the first deletes the other.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class FriendRequestJobTest {

    /** The login as the app keeps it: its sign-in answer parsed, the IM login's user, token and database. */
    static void logIn(JSONObject user) throws Exception {
        // Runs before the new user's data is set, so friend state cached under a user logged in
        // earlier in the same test does not carry over.
        FriendManager.getInstance().clearCache();
        // Feeds the parser the same shape the sign-in endpoint answers with: errcode 0, plus data
        // holding access_token and user. The token "token-<username>" matches the key register
        // writes into the tokens table, so the server accepts requests made with it.
        UserManager.getInstance().parseLoginResponse(new JSONObject().put("errcode", 0).put("data", new JSONObject()
                .put("access_token", "token-" + user.getString("username")).put("user", user)).toString());
        LoginManager2.getInstance().setUserName(user.getString("username"));
        LoginManager2.getInstance().setUserId(user.getLong("id"));
        LoginManager2.getInstance().setLoginToken("token-" + user.getString("username"));
        // Opens the per-user database keyed by the user's id. Later saves, such as invitations,
        // land in this user's database only if this runs after each switch of user.
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), user.getLong("id"));
    }

    /** The screen the one on top started, as Android would start it. */
    static Activity next(Activity from) throws Exception {
        // Takes the intent off the shadow's queue. It fails if the screen has started nothing yet,
        // which is why nextOnceStarted waits for one first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent is passed along so its extras reach the new screen. setup() runs it through
        // create, start and resume.
        Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Gives the new screen's background loads 300 ms to settle before callers describe it.
        StartRunner.waitFor(300);
        return started;
    }

    static View find(Activity activity, String id) {
        return find(activity.getWindow().getDecorView(), activity, id);
    }

    /**
     * The root can be a popup's or a dialog's view, which is not in the activity's window. The id
     * name is still resolved against the activity's resources and package.
     */
    static View find(View root, Activity activity, String id) {
        return root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    static void search(Activity screen, String text) {
        EditText field = (EditText) find(screen, "add_contact_et");
        field.setText(text);
        // Fires the field's editor-action handling as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The screen once it shows the text (the server's answer may take a while), else as it is after 15 s. */
    static String shownWith(Activity screen, String text) {
        String shown = StartRunner.describe(screen);
        // Polls at most 150 times at 100 ms, about 15 s, and stops as soon as the text appears.
        // The last description is returned either way, so a failing assertion prints what the
        // screen showed.
        for (int i = 0; i < 150 && !shown.contains(text); i++) {
            StartRunner.waitFor(100);
            shown = StartRunner.describe(screen);
        }
        return shown;
    }

    /** Waits for the screen to start another, as the answer it waits for comes. */
    static Activity nextOnceStarted(Activity from) throws Exception {
        // peek does not consume the intent, so next can still take it afterwards.
        for (int i = 0; i < 150 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            StartRunner.waitFor(100);
        }
        return next(from);
    }

    @Test
    public void aUserFoundByUserNameIsAskedAcceptsAndIsDeleted() throws Exception {
        Store store = StartRunner.serve().store();
        // nanoTime in base 36 gives a suffix that keeps user names unique across tests sharing one
        // store; for example 35 becomes "z".
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = RelationRulesTest.register(store, "amy" + run);
        JSONObject bob = RelationRulesTest.register(store, "bob" + run);
        // register returns the same JSONObject it put into the users table, so adding role_info
        // here changes the server's row. The lock keeps server threads from reading it mid-change.
        synchronized (store) {
            bob.put("role_info", new JSONObject().put("role_id", 7).put("name", "Knight").put("description", "brave"));
        }
        // With lazy application loading, this creates the application before logIn needs it.
        RuntimeEnvironment.getApplication();
        logIn(amy);

        Activity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        find(contacts, "contact_add_friend_ll").performClick();
        Activity addFriends = next(contacts);
        find(addFriends, "contact_add_to_search_ll").performClick();
        Activity searchScreen = next(addFriends);
        // A name that was never registered checks the empty-result message first.
        search(searchScreen, "nobody" + run);
        String shown = shownWith(searchScreen, "text [add_contact_search_none]: No user found\n");
        assertTrue(shown, shown.contains("text [add_contact_search_none]: No user found\n"));

        search(searchScreen, bob.getString("username"));
        // The profile only opens once the server has answered the search.
        Activity profile = nextOnceStarted(searchScreen);
        shown = StartRunner.describe(profile);
        assertTrue(shown, shown.contains("text [profile_rolename_tv]: Nick bob" + run + "\n"));
        assertTrue(shown, shown.contains("text [add_friend_or_send_msg_tv]: Shake\n"));
        find(profile, "add_friend_or_send_msg_Ll").performClick();
        shown = shownWith(profile, "text [add_friend_or_send_msg_tv]: Shaken\n");
        assertTrue(shown, shown.contains("text [add_friend_or_send_msg_tv]: Shaken\n"));
        assertEquals("Shaken!", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            // The invites table is keyed by the invited user's id, then the asker's id. Status 0
            // marks the request as not yet accepted.
            assertEquals(0, store.table("invites").getJSONObject(bob.getString("id"))
                    .getJSONObject(amy.getString("id")).getInt("status"));
        }

        // The other accepts (the request the new-friends screen sends for the invitation the IM notice stores) and
        // sees the first in the contacts.
        logIn(bob);
        // As bob, sending an invite that names amy is the request that accepts hers. The trailing
        // null, 0, 0 are passed as the new-friends screen's accept would pass them.
        FriendManager.getInstance().sendFriendInvite(UserManager.getInstance().getAccessToken(), amy.getString("username"),
                null, 0, 0);
        Activity bobsContacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        shown = shownWith(bobsContacts, "text [name]: Nick amy" + run + "\n");
        assertTrue(shown, shown.contains("text [name]: Nick amy" + run + "\n"));
        ListView list = (ListView) find(bobsContacts, "contact_lv");
        // Taps the row at position 1, where amy is expected; her profile shows her user name as
        // its ID.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(StartRunner.describe(next(bobsContacts)).contains("text [profile_id_tv]: ID: amy" + run + "\n"));

        // The first's friend list, synced from the server, holds the other, whom the first opens and deletes.
        logIn(amy);
        // The friend list arrives asynchronously, so the loop below polls until bob is known, for
        // up to 15 s.
        FriendManager.getInstance().requestFriendList();
        for (int i = 0; i < 150 && FriendManager.getInstance().getUser(bob.getLong("id")) == null; i++) {
            StartRunner.waitFor(100);
        }
        Activity amysContacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        shown = shownWith(amysContacts, "text [name]: Knight\n");
        // Bob's role name, Knight, is shown as the contact's name, with his nickname in
        // parentheses under role_name.
        assertTrue(shown, shown.contains("text [name]: Knight\n  text [role_name]: (Nick bob" + run + ")\n"));
        list = (ListView) find(amysContacts, "contact_lv");
        list.performItemClick(list.getChildAt(1), 1, 1);
        profile = next(amysContacts);
        find(profile, "top_bar_right_rl").performClick();
        // The delete button lives in the profile's popup, so it is searched from the popup's
        // content view.
        find(ProfileActivity.getFriendEditPopup((ProfileActivity) profile).getContentView(), profile, "delete_contact_btn")
                .performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile, "common_dialog_cancel_btn").performClick();
        // The profile finishes only after the server has answered the delete, so this waits for
        // that.
        for (int i = 0; i < 150 && !profile.isFinishing(); i++) {
            StartRunner.waitFor(100);
        }
        assertTrue(profile.isFinishing());
        synchronized (store) {
            // The delete must remove the friendship in both directions: amy's row for bob and
            // bob's row for amy.
            assertFalse(store.table("friends").getJSONObject(amy.getString("id")).has(bob.getString("id")));
            assertFalse(store.table("friends").getJSONObject(bob.getString("id")).has(amy.getString("id")));
        }
        amysContacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // A fresh contacts screen gets 500 ms to load before checking that bob is gone.
        StartRunner.waitFor(500);
        assertFalse(StartRunner.describe(amysContacts).contains("bob" + run));
    }

    /** On the new-friends screen, a request swiped open and deleted with the delete-styled menu item leaves the list. */
    @Test
    public void aRequestDeletedFromTheNewFriendsSwipeMenuLeavesTheList() throws Exception {
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = RelationRulesTest.register(StartRunner.serve().store(), "amy" + run);
        RuntimeEnvironment.getApplication();
        logIn(amy);
        GroupInvite invite = new GroupInvite();
        // A made-up sender id of amy's id plus 1000 stands for the other user. The invitation goes
        // straight into amy's database, so no server user is needed.
        invite.setUserId(amy.getLong("id") + 1000);
        invite.setUsername("bob" + run);
        invite.setFlag(GroupInvite.InviteStatus.INVITED_READ.getCode());
        DbInterface.getInstance().saveInvitation(invite);
        NewFriendsActivity screen = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        StartRunner.waitFor(300);
        assertTrue(StartRunner.describe(screen), StartRunner.describe(screen).contains("bob" + run));

        // Calls the swipe menu's listener as a tap on its first item would: position 0 and index
        // 0, with no menu object.
        new NewFriendsDeleteMenuListener(screen).onMenuItemClick(0, null, 0);
        StartRunner.waitFor(300);
        // Deleting the row must also empty FriendManager's invitations, not only the list on
        // screen.
        assertTrue(FriendManager.getInstance().getInvitations().isEmpty());
        assertFalse(StartRunner.describe(screen), StartRunner.describe(screen).contains("bob" + run));
    }
}
