package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;
import com.renvozo.shanliao.app.contact.activity.MyGroupActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StoreSaver;

/**
 * The group job on the app's screens against the server: Amy creates a group with two friends, tries an empty name
 * (the app's own message), renames it, sets its lucky colour and do-not-disturb, invites a third friend and removes
 * one; Cal, a member, sees it in My groups with its members, and leaves. Friends come from the contacts area's
 * /friends/show_list; logins are stored as the app's sign-in answer stores them (the IM login is left out).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupJobTest {

    /** A user in the store with a token, as the account area keeps one. */
    static JSONObject register(Store store, String name) throws Exception {
        synchronized (store) {
            long id = store.nextId("users");
            JSONObject user = new JSONObject().put("id", id).put("username", name).put("nickname", "Nick " + name)
                    .put("gender", "f").put("phone", "139" + (10000000 + id));
            store.table("users").put(String.valueOf(id), user);
            store.table("tokens").put("token-" + name, new JSONObject().put("user_id", id));
            StoreSaver.save(store);
            return user;
        }
    }

    /** Friends on both sides, as the contacts area keeps them. */
    static void befriend(Store store, JSONObject a, JSONObject b) throws Exception {
        synchronized (store) {
            JSONObject friends = store.table("friends");
            for (JSONObject[] pair : new JSONObject[][] {{a, b}, {b, a}}) {
                String of = String.valueOf(pair[0].getLong("id"));
                if (!friends.has(of)) {
                    friends.put(of, new JSONObject());
                }
                friends.getJSONObject(of).put(String.valueOf(pair[1].getLong("id")), new JSONObject().put("since", 1));
            }
            StoreSaver.save(store);
        }
    }

    /** The login as the app keeps it after its sign-in answer (the IM login left out: its server isn't here yet). */
    static void logIn(JSONObject user) throws Exception {
        UserManager.getInstance().parseLoginResponse(new JSONObject().put("errcode", 0).put("data", new JSONObject()
                .put("access_token", "token-" + user.getString("username")).put("user", user)).toString());
        LoginManager2.getInstance().setUserName(user.getString("username"));
        LoginManager2.getInstance().setUserId(user.getLong("id"));
        DbInterface.getInstance().init(RuntimeEnvironment.getApplication(), user.getLong("id"));
        UserManager.getInstance().saveUserEntity(UserManager.getInstance().toUserEntity());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** A row of a table as the server keeps it now. */
    static JSONObject stored(Store store, String table, long id) throws Exception {
        synchronized (store) {
            return new JSONObject(store.table(table).getJSONObject(String.valueOf(id)).toString());
        }
    }

    static List<Long> ids(JSONObject keyed) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < keyed.getJSONArray("members").length(); i++) {
            ids.add(keyed.getJSONArray("members").getLong(i));
        }
        return ids;
    }

    /** Taps the view that shows the text. */
    static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no " + text);
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows the text, once it shows. */
    static void tapRow(Activity screen, int listId, String text) throws Exception {
        ListView list = screen.findViewById(listId);
        until(() -> row(list, text) >= 0);
        int i = row(list, text);
        int position = list.getFirstVisiblePosition() + i;
        list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
    }

    private static int row(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Starts a screen as the app's intent asks. */
    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** The screen the given one starts next, opened. */
    static Activity next(Activity from) throws Exception {
        until(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return open(Shadows.shadowOf(from).getNextStartedActivity());
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /** Lets the app's network threads and main loop run until the check holds (ten seconds at most). */
    static void until(Check check) throws Exception {
        for (int round = 0; !check.holds(); round++) {
            if (round == 100) {
                throw new AssertionError("still not so after ten seconds");
            }
            StartRunner.waitFor(100);
        }
    }

    /** The texts of the signed-in user's stored group messages. */
    static String storedMessages() throws Exception {
        StringBuilder out = new StringBuilder();
        for (GroupMessageEntity message : DbInterface.getInstance().loadAllGroupMessages()) {
            out.append(message.getMessageBody()).append("\n");
        }
        return out.toString();
    }

    /** The group chat that the picker opens once these friends are ticked and the group is created. */
    static Activity createGroup(JSONObject... members) throws Exception {
        Activity top = open(new Intent(RuntimeEnvironment.getApplication(), SelectContactsToCreateGroupActivity.class));
        for (JSONObject member : members) {
            tapRow(top, R.id.choose_contact_lv, "Nick " + member.getString("username"));
        }
        top.findViewById(R.id.create_group_tv).performClick();
        return next(top);
    }

    /** Amy sends a message in a new group, then clears its history on the group's settings (the row, then OK). */
    @Test
    public void clearingHistoryOnTheSettingsDeletesTheGroupsMessages() throws Exception {
        Store store = StartRunner.serve().store();
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = register(store, "amy" + run);
        JSONObject bob = register(store, "bob" + run);
        JSONObject cal = register(store, "cal" + run);
        befriend(store, amy, bob);
        befriend(store, amy, cal);
        RuntimeEnvironment.getApplication();
        // The app's singletons outlive a test: a new user on this phone starts from empty caches, as after a log-out.
        GroupManager.getInstance().reset();
        FriendManager.getInstance().reset();
        FriendManager.getInstance().clearCache();
        logIn(amy);
        FriendManager.getInstance().requestFriendList();
        until(() -> FriendManager.getInstance().getFriends().size() == 3);
        Activity chat = createGroup(bob, cal);
        ((TextView) chat.findViewById(R.id.bubble_chat_input_txt_et)).setText("Hello hikers");
        StartRunner.waitFor(100);
        chat.findViewById(R.id.chat_input_send_tv).performClick();
        assertTrue(storedMessages().contains("Hello hikers"));
        chat.findViewById(R.id.top_bar_right_rl).performClick();
        Activity settings = next(chat);
        settings.findViewById(R.id.group_chat_settings_clean_record_rl).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertFalse(storedMessages().contains("Hello hikers"));
    }

    @Test
    public void job() throws Exception {
        Store store = StartRunner.serve().store();
        String run = Long.toString(System.nanoTime(), 36);
        JSONObject amy = register(store, "amy" + run);
        JSONObject bob = register(store, "bob" + run);
        JSONObject cal = register(store, "cal" + run);
        JSONObject dan = register(store, "dan" + run);
        befriend(store, amy, bob);
        befriend(store, amy, cal);
        befriend(store, amy, dan);
        RuntimeEnvironment.getApplication();
        logIn(amy);
        FriendManager.getInstance().requestFriendList();
        until(() -> FriendManager.getInstance().getFriends().size() == 4);
        Activity chat = createGroup(bob, cal);
        long group = store.table("sequences").getLong("group");
        chat.findViewById(R.id.top_bar_right_rl).performClick();
        Activity settings = next(chat);
        // An empty name shows the app's own message and changes nothing; a name is kept for all.
        settings.findViewById(R.id.group_chat_settings_name_rl).performClick();
        Activity rename = next(settings);
        rename.findViewById(R.id.top_bar_right_rl).performClick();
        assertEquals(rename.getString(R.string.group_chat_settings_name_should_not_null),
                texts(ShadowToast.getLatestToast().getView()).trim());
        assertEquals(1, stored(store, "groups", group).getInt("auto_name"));
        ((TextView) rename.findViewById(R.id.settings_change_nick_et)).setText("Hikers");
        rename.findViewById(R.id.top_bar_right_rl).performClick();
        until(() -> stored(store, "groups", group).getString("name").equals("Hikers"));

        // The lucky colour and the do-not-disturb setting.
        settings.findViewById(R.id.group_chat_settings_lucky_color_rl).performClick();
        Activity colour = next(settings);
        ((Gallery) colour.findViewById(R.id.gallery)).setSelection(5);
        StartRunner.waitFor(300);
        colour.findViewById(R.id.top_bar_right_rl).performClick();
        until(() -> stored(store, "groups", group).getInt("lucky_color") == 5);
        settings.findViewById(R.id.group_chat_settings_not_disturb_rl).performClick();
        until(() -> stored(store, "groups", group).has("mute"));
        assertEquals(1, stored(store, "groups", group).getJSONObject("mute").getInt(amy.getString("id")));

        // A third friend is invited, then the owner removes one.
        click(settings, "+");
        Activity invite = next(settings);
        tapRow(invite, R.id.choose_contact_lv, "Nick " + dan.getString("username"));
        invite.findViewById(R.id.create_group_tv).performClick();
        until(() -> ids(stored(store, "groups", group)).size() == 4);
        assertEquals(Arrays.asList(amy.getLong("id"), bob.getLong("id"), cal.getLong("id"), dan.getLong("id")), ids(stored(store, "groups", group)));
        click(settings, "-");
        Activity remove = next(settings);
        tapRow(remove, R.id.choose_contact_lv, "Nick " + bob.getString("username"));
        remove.findViewById(R.id.create_group_tv).performClick();
        until(() -> ids(stored(store, "groups", group)).size() == 3);
        assertEquals(Arrays.asList(amy.getLong("id"), cal.getLong("id"), dan.getLong("id")), ids(stored(store, "groups", group)));

        // A member, on their own phone, sees the group in My groups with its members, and leaves.
        GroupManager.getInstance().reset();
        logIn(cal);
        new InitTasksRunnable(null).run();
        until(() -> GroupManager.getInstance().loadGroupBriefs().size() == 1);
        Activity mine = open(new Intent(RuntimeEnvironment.getApplication(), MyGroupActivity.class));
        tapRow(mine, R.id.my_group_lv, "Hikers");
        chat = next(mine);
        chat.findViewById(R.id.top_bar_right_rl).performClick();
        settings = next(chat);
        // The settings' top bar shows the group's lucky colour.
        assertEquals(AvatarColor.fromId(5).getColor(),
                ((ColorDrawable) settings.findViewById(R.id.top_bar_bg_rl).getBackground()).getColor());
        settings.findViewById(R.id.group_chat_settings_members_rl).performClick();
        Activity members = next(settings);
        for (JSONObject member : new JSONObject[] {amy, cal, dan}) {
            until(() -> texts(members.getWindow().getDecorView()).contains("Nick " + member.getString("username")));
        }
        settings.findViewById(R.id.group_chat_settings_exit_tv).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        Activity left = settings;
        until(left::isFinishing);
        assertEquals(Arrays.asList(amy.getLong("id"), dan.getLong("id")), ids(stored(store, "groups", group)));
        mine = open(new Intent(RuntimeEnvironment.getApplication(), MyGroupActivity.class));
        assertFalse(texts(mine.getWindow().getDecorView()).contains("Hikers"));
    }
}
