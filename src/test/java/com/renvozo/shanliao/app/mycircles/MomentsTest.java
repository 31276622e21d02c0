package com.renvozo.shanliao.app.mycircles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.mycircles.moments.activity.MomentsActivity;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import server.ApiServer;
import server.Store;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class MomentsTest {

    private final StartRunner runner = new StartRunner();
    private final Store store = StartRunner.serve().store();
    private final String run = UUID.randomUUID().toString().substring(0, 8);

    /** A user the account area would have registered: stored with a token. */
    private long user(String name) throws Exception {
        synchronized (store) {
            long id = store.nextId("users");
            store.table("users").put(String.valueOf(id), new JSONObject().put("id", id).put("username", name + run)
                    .put("nickname", name).put("gender", "f").put("lucky_color", 1));
            store.table("tokens").put("token-" + id, new JSONObject().put("user_id", id));
            return id;
        }
    }

    /** Friends as the contacts area keeps them, for both users. */
    private void befriend(long a, long b) throws Exception {
        synchronized (store) {
            for (long[] pair : new long[][] {{a, b}, {b, a}}) {
                JSONObject friends = store.table("friends").optJSONObject(String.valueOf(pair[0]));
                if (friends == null) {
                    friends = new JSONObject();
                    store.table("friends").put(String.valueOf(pair[0]), friends);
                }
                friends.put(String.valueOf(pair[1]), new JSONObject());
            }
        }
    }

    /** The user's login as the app's login code stores it (UserManager.LoginSuccessListener and the login screen). */
    private static void login(long id) {
        RuntimeEnvironment.getApplication();
        String name = "user" + id;
        UserManager users = UserManager.getInstance();
        users.setUserId(id);
        users.setUserName(name);
        users.setNickName(name);
        users.setAccessToken("token-" + id);
        users.setRoleId(1);
        users.setSettingEleven(true);
        users.setSettingFour(false);
        users.clearUserData(name, id, "token-" + id, true);
    }

    private JSONObject stored(long uid) throws Exception {
        synchronized (store) {
            JSONObject moments = store.table("moments");
            JSONObject mine = new JSONObject();
            for (Iterator<String> keys = moments.keys(); keys.hasNext(); ) {
                JSONObject moment = moments.getJSONObject(keys.next());
                if (moment.getLong("uid") == uid) {
                    mine.put(moment.getString("id"), moment);
                }
            }
            return mine;
        }
    }

    /** The user starts the app and opens the moments screen from the explore tab. */
    private Activity openMoments(long uid) {
        login(uid);
        runner.start();
        return runner.perform("click:main_tab_explore_rl;click:main_explore_friend_circle_rl;wait:1500");
    }

    @Test
    public void aPublishesATextMomentFromTheMomentsScreen() throws Exception {
        long a = user("amy");
        openMoments(a);
        // The first send shows the publish guide; the user taps it away and sends again.
        runner.perform("click:top_bar_right_rl;click:text_icon_iv;type:chat_input_txt_et=first day out;click:btn_send");
        runner.perform("click:guide_rl;wait:300;click:btn_send;wait:3000");
        JSONObject mine = stored(a);
        assertEquals(mine.toString(), 1, mine.length());
        assertTrue(mine.toString(), mine.toString().contains("first day out"));
    }
}
