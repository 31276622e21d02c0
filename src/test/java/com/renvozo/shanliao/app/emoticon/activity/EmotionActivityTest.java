package com.renvozo.shanliao.app.emoticon.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvozo.shanliao.StartRunner;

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
import unnamed.LoginManager2;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class EmotionActivityTest {

    /** A user of the server, logged in as the app's login stores it. */
    static void logIn() throws Exception {
        Store store = StartRunner.serve().store();
        synchronized (store) {
            long id = store.nextId("users");
            store.table("users").put(String.valueOf(id), new JSONObject().put("id", id).put("username", "user" + id));
            store.table("tokens").put("token" + id, new JSONObject().put("user_id", id));
            LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
            UserManager.getInstance().setUserId(id);
            UserManager.getInstance().setAccessToken("token" + id);
        }
    }

    @Test
    public void theStoreListsTheServersGroups() throws Exception {
        logIn();
        Activity store = Robolectric.buildActivity(EmotionActivity.class).setup().get();
        StartRunner.waitFor(3000);
        String screen = StartRunner.describe(store);
        System.out.println(screen);
        assertTrue(screen, screen.contains("Shapes") && screen.contains("Colours"));
    }
}
