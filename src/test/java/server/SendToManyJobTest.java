package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.home.HomeTabsTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, instrumentedPackages = "server")
public class SendToManyJobTest {

    @Test
    public void aPagesSendToManyLinkSendsATextToTheFriendsLeftChosenInThePicker() throws Exception {
        long ben = ImServerTest.user("Ben");
        long cat = ImServerTest.user("Cat");
        StartRunner runner = new StartRunner();
        HomeTabsTest.signUp(runner);
        long me = UserManager.getInstance().getUserId();
        Store store = ApiServer.get().store();
        // Ben, Cat and I are friends, as accepted shakes leave us; the list's version moves on.
        synchronized (store) {
            store.table("friends").put(String.valueOf(me), new JSONObject().put(String.valueOf(ben), new JSONObject())
                    .put(String.valueOf(cat), new JSONObject()));
            store.table("friends").put(String.valueOf(ben), new JSONObject().put(String.valueOf(me), new JSONObject()));
            store.table("friends").put(String.valueOf(cat), new JSONObject().put(String.valueOf(me), new JSONObject()));
            store.table("friendship_versions").put(String.valueOf(me), 1 + store.table("friendship_versions").optLong(String.valueOf(me)));
            store.save();
        }

        // Cat is ticked, then taken off again by a tap on her chip in the chosen row.
        runner.perform("click:main_tab_explore_rl;wait:2000;row:main_promotion_lv=0;wait:1000;link:Send to many;wait:1000"
                + ";click:text_icon_iv;type:chat_input_txt_et=Hello all;wait:300;click:btn_send;wait:2000"
                + ";click:Cat;click:Ben;click:Cat;click:choose_contact_send_tv;wait:2000");

        // Ben is offline: the IM server keeps the message for his next login; none goes to Cat (sent before his).
        ImServerTest.waitUntil(() -> store.table("im_pending").has(String.valueOf(ben)));
        JSONArray waiting = store.table("im_pending").getJSONArray(String.valueOf(ben));
        assertEquals(1, waiting.length());
        assertEquals(521, waiting.getJSONObject(0).getInt("command"));
        assertFalse(store.table("im_pending").has(String.valueOf(cat)));
    }
}
