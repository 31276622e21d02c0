/*
 * Drives the app end to end under Robolectric against the in-process API and IM servers. Each test
 * signs up a new user and writes friendships straight into the server's store. It then replays a
 * StartRunner script of taps, typing and waits that opens "Send to many" from the explore tab.
 * Results are read from the store's im_pending table, which the test's own comments describe as
 * where the IM server keeps messages for offline users. Direct writes to the shared store hold its
 * monitor and end with save. signOut clears the app's singletons because they outlive a test.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirara.msg.protobuf.Message;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.home.HomeTabsTest;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.LoginManager2;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// The JDK's TLS provider: the upload SDK's HTTP client reads its trust manager from the provider as on a device.
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = StartRunner.Services.class, instrumentedPackages = "server")
public class SendToManyJobTest {

    /** The next test starts as a new install: nobody is signed in, no role kept (the app's stores outlive a test). */
    @After
    public void signOut() {
        UserManager.getInstance().setAccessToken(null);
        UserManager.getInstance().setLoggedIn(false);
        UserManager.getInstance().setRoleListJson("");
        LoginManager2.getInstance().resetLoginData();
    }

    @Test
    public void aPagesSendToManyLinkSendsATextToTheFriendsLeftChosenInThePicker() throws Exception {
        // Neither Ben nor Cat signs in during the test, so both stay offline and anything sent to
        // them can only show up in im_pending.
        long ben = ImServerTest.user("Ben");
        long cat = ImServerTest.user("Cat");
        StartRunner runner = new StartRunner();
        // Ben and Cat become mutual friends of the new user, so both appear in the contact picker
        // that the script taps by name.
        Store store = signUpWithFriends(runner, ben, cat);

        // Cat is ticked, then taken off again by a tap on her chip in the chosen row.
        runner.perform("click:main_tab_explore_rl;wait:2000;row:main_promotion_lv=0;wait:1000;link:Send to many;wait:1000"
                + ";click:text_icon_iv;type:chat_input_txt_et=Hello all;wait:300;click:btn_send;wait:2000"
                + ";click:Cat;click:Ben;click:Cat;click:choose_contact_send_tv;wait:2000");

        // Ben is offline: the IM server keeps the message for his next login; none goes to Cat (sent before his).
        ImServerTest.waitUntil(() -> store.table("im_pending").has(String.valueOf(ben)));
        // waitUntil only proves that Ben's key exists. Reading the array and checking its length
        // also catches a second copy of the message, which would show as two entries.
        JSONArray waiting = store.table("im_pending").getJSONArray(String.valueOf(ben));
        assertEquals(1, waiting.length());
        // The voice-clip test expects the same command 521, so text and audio go out under one
        // command and differ only in the type inside data.
        assertEquals(521, waiting.getJSONObject(0).getInt("command"));
        // Cat must have no key at all: had the second tap on her failed to untick her, her copy
        // would be kept here just as Ben's is.
        assertFalse(store.table("im_pending").has(String.valueOf(cat)));
    }

    @Test
    public void aVoiceClipHeldInTheBarGoesToTheFriendChosenInThePicker() throws Exception {
        long ben = ImServerTest.user("Ben");
        StartRunner runner = new StartRunner();
        Store store = signUpWithFriends(runner, ben);

        Activity bar = runner.perform("click:main_tab_explore_rl;wait:2000;row:main_promotion_lv=0;wait:1000"
                + ";link:Send to many;wait:1000;click:btn_voice;wait:500");
        // This check fails early, with its message, if the voice bar was never laid out, rather
        // than failing later as a missing clip in im_pending.
        assertTrue("the voice button has a size", bar.findViewById(R.id.btn_voice).getHeight() > 0);
        // The record button held three seconds records a clip from the microphone; Send hands it to the picker.
        runner.perform("hold:record_buttom=3000;wait:2000;click:audio_btn_send;wait:2000"
                + ";click:Ben;click:choose_contact_send_tv;wait:3000");

        // Ben is offline: the IM server keeps the clip for his next login, a message of type AUDIO.
        ImServerTest.waitUntil(() -> store.table("im_pending").has(String.valueOf(ben)));
        JSONArray waiting = store.table("im_pending").getJSONArray(String.valueOf(ben));
        assertEquals(1, waiting.length());
        assertEquals(521, waiting.getJSONObject(0).getInt("command"));
        // The kept entry's data is Base64 text of a serialized Message.MsgInfo. Decoding and
        // parsing it yields the message, whose type must be AUDIO.
        Message.MsgInfo clip = Message.MsgInfo.parseFrom(Base64.getDecoder().decode(waiting.getJSONObject(0).getString("data")));
        assertEquals(Message.MsgType.AUDIO, clip.getMsgData().getMsgType());
    }

    /** A new user signed up in the app, and the given users their friends, as accepted shakes leave them. */
    private static Store signUpWithFriends(StartRunner runner, long... friends) throws Exception {
        // signUp leaves the new user's id in UserManager, which is read back on the next line as
        // the user's own id.
        HomeTabsTest.signUp(runner);
        long me = UserManager.getInstance().getUserId();
        Store store = ApiServer.get().store();
        // The friends and I are friends; the list's version moves on.
        synchronized (store) {
            JSONObject mine = new JSONObject();
            for (long friend : friends) {
                mine.put(String.valueOf(friend), new JSONObject());
                // JSONObject.put replaces the friend's whole existing list with one that holds
                // only this user, so the friendship is written in both directions.
                store.table("friends").put(String.valueOf(friend), new JSONObject().put(String.valueOf(me), new JSONObject()));
            }
            store.table("friends").put(String.valueOf(me), mine);
            // optLong gives 0 for a missing key, so a first sign-up moves the version from none to
            // 1, and each later call adds one.
            store.table("friendship_versions").put(String.valueOf(me), 1 + store.table("friendship_versions").optLong(String.valueOf(me)));
            // save writes the state file, so a reload of the store keeps these rows.
            store.save();
        }
        return store;
    }
}
