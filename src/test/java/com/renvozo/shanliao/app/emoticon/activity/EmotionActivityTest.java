package com.renvozo.shanliao.app.emoticon.activity;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.R;

import com.renvozo.shanliao.StartRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;
import server.Store;
import unnamed.EmoticonManager;
import unnamed.LoginManager2;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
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
            UserManager.getInstance().setLogout(false);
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

        View row = store.findViewById(R.id.emotion_name_tv);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        StartRunner.waitFor(200);
        Intent opened = shadowOf(store).getNextStartedActivity();
        System.out.println(opened.getExtras().get("emotion_id"));
        Activity detail = Robolectric.buildActivity(EmotionDetailActivity.class, opened).setup().get();
        StartRunner.waitFor(3000);
        System.out.println(StartRunner.describe(detail));
        detail.findViewById(R.id.emotion_download_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        StartRunner.waitFor(5000);
        System.out.println(StartRunner.describe(detail));
        System.out.println(EmoticonManager.getInstance().getEmotionItemList());
        Activity manage = Robolectric.buildActivity(EmotionManagerActivity.class).setup().get();
        StartRunner.waitFor(500);
        System.out.println(StartRunner.describe(manage));
        manage.findViewById(R.id.emotion_manager_del_ib).performClick();
        StartRunner.waitFor(500);
        System.out.println(StartRunner.describe(manage));
    }
}
