/*
 * Plays one video call between two users in a single Robolectric process. Ann calls Ben from the
 * chat screen and hangs up; then the same process signs in as Ben, who gets the ring and rejects
 * it. The test follows the call through two store tables: calls, where lastCall picks Ann's newest
 * call, and im_pending, where waitingCommand reads the last signal kept for a user. Only one user
 * is signed in at a time, so Ann's call screen and session must be ended before signIn(ben).
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.DeviceMediaPlayer;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.DbInterface;
import unnamed.LoginManager;
import unnamed.UserManager;
import unnamed.WebcamResult;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// The device's media player: Robolectric's doubled the looping ringtone's ends until the ring outlasted its countdown.
@Config(shadows = {StartRunner.Services.class, DeviceMediaPlayer.class}, instrumentedPackages = "server",
        qualifiers = "w360dp-h1200dp")
public class VideoCallTest {

    final StartRunner runner = new StartRunner();

    @Test
    public void aCallFromTheChatRingsTheFriendWhoRefusesIt() throws Exception {
        long ann = ImServerTest.user("Ann");
        long ben = ImServerTest.user("Ben");
        Store store = ApiServer.get().store();
        // Ann and Ben are made friends in both directions before the app starts.
        synchronized (store) {
            JSONObject friends = store.table("friends");
            friends.put(String.valueOf(ann), new JSONObject().put(String.valueOf(ben), new JSONObject()));
            friends.put(String.valueOf(ben), new JSONObject().put(String.valueOf(ann), new JSONObject()));
        }
        runner.start();

        signIn(ann);
        UserEntity friend = new UserEntity();
        friend.setPeerId(ben);
        friend.setNickName("Ben");
        // Saving Ben as a local UserEntity gives the chat screen a peer and supplies the
        // sessionKey that the intent carries.
        DbInterface.getInstance().saveUser(friend);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("sessionKey", friend.getSessionKey()).putExtra("fromId", ben)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        runner.settle();
        // Any WebcamResult left from an earlier test is cleared first, so the wait below succeeds
        // only on the answer to this call.
        EventBus.getDefault().removeStickyEvent(WebcamResult.class);
        Activity call = runner.perform("click:bubble_chat_input_more_iv;click:Video talk;click:view_video_call_create_btn");
        // The server's answer (8/1538) hands Ann's call screen the channel it opened.
        ImServerTest.waitUntil(() -> EventBus.getDefault().getStickyEvent(WebcamResult.class) != null);
        runner.settle();
        // describe of the screen is used as the assertion message, so a failure shows what the
        // screen held.
        assertTrue(StartRunner.describe(call), StartRunner.describe(call).contains("Calling…"));
        JSONObject channel = lastCall(store, ann);
        assertEquals("ringing", channel.getString("state"));
        // Ben is offline: the ring waits for his recent calls.
        assertEquals(1539, waitingCommand(store, ben));

        // Ann hangs up: the channel ends with her leave, which also waits for Ben.
        // The call screen drops a tap that comes within 500 ms of the one before, as a double tap.
        StartRunner.waitFor(500);
        // finish closes Ann's call screen, the activity that perform hands back.
        runner.perform("click:view_video_call_hang_up_iv").finish();
        // waitingCommand reads only the last kept entry, so its change from 1539 to 1540 shows the
        // leave was queued after the ring.
        ImServerTest.waitUntil(() -> waitingCommand(store, ben) == 1540);
        assertEquals("LEAVE_CHANNEL", lastCall(store, ann).getString("last"));
        // One process plays both phones here: Ann's call screen is left as her app's end leaves it.
        unnamed.MaskCallManager.getInstance().stopVideoCall();
        UserManager.getInstance().logout();
        signIn(ben);
        UserEntity caller = new UserEntity();
        caller.setPeerId(ann);
        caller.setNickName("Ann");
        DbInterface.getInstance().saveUser(caller);
        runner.perform("redial:");
        // The ring reaches Ben's app, which opens the call screen.
        ImServerTest.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity ringing = runner.settle();
        assertTrue(StartRunner.describe(ringing), StartRunner.describe(ringing).contains("Incoming video call…"));
        runner.perform("click:view_video_call_reject_btn");
        // optString gives "" while the call has no last field, so the wait keeps polling instead
        // of throwing.
        ImServerTest.waitUntil(() -> "REJECT_CHANNEL".equals(lastCall(store, ann).optString("last")));
        channel = lastCall(store, ann);
        assertEquals("REJECT_CHANNEL", channel.getString("last"));
        // last_by must be Ben's id, the user who rejected.
        assertEquals(ben, channel.getLong("last_by"));
        // Ann is logged out by now, so the reject is kept for her under the same command as her
        // leave was kept for Ben.
        assertEquals(1540, waitingCommand(store, ann));
    }

    /** The caller's last call the server keeps. */
    private static JSONObject lastCall(Store store, long caller) {
        synchronized (store) {
            JSONObject calls = store.table("calls");
            JSONObject last = null;
            for (java.util.Iterator<String> names = calls.keys(); names.hasNext(); ) {
                JSONObject call = calls.optJSONObject(names.next());
                // The comparison is strict, so if two of the caller's calls share a created time,
                // the one met first is kept.
                boolean later = last == null || call.optLong("created") > last.optLong("created");
                // Calls from other users never replace last, so the result is null when the caller
                // has no call.
                last = call.optLong("from") == caller && later ? call : last;
            }
            return last;
        }
    }

    /** The command of the last call signal the IM server keeps for the user; 0 for none. */
    private static int waitingCommand(Store store, long userId) {
        synchronized (store) {
            JSONArray pending = store.table("im_pending").optJSONArray(String.valueOf(userId));
            return pending == null ? 0 : pending.optJSONObject(pending.length() - 1).optInt("command");
        }
    }

    /** The login as the login screen stores it (with the role the user plays), then the IM login it starts. */
    private void signIn(long id) {
        UserManager user = UserManager.getInstance();
        user.setUserName("user" + id);
        user.setUserId(id);
        user.setAccessToken("token" + id);
        user.setRoleId(1);
        // The four values are set first, then passed to clearUserData together with true.
        user.clearUserData(user.getUserName(), user.getUserId(), user.getAccessToken(), true);
        // The wait also checks the id, so a session still held for the previous user does not
        // count as this login.
        ImServerTest.waitUntil(() -> LoginManager.getInstance().isLoginSuccess()
                && LoginManager.getInstance().getUserId() == id);
    }
}
