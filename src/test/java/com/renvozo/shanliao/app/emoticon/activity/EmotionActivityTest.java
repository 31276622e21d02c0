/*
 * Runs the emoticon store from start to finish against the test server. It logs a new server user
 * in, opens the store list, goes to a group's detail and downloads both groups, then checks that
 * the chat board holds two unpacked groups of three pictures each. Last, it reorders and deletes
 * groups on the manage screen. Work that runs in the background is awaited by polling with
 * StartRunner.waitFor and by reading the screen again with StartRunner.describe.
 */
package com.renvozo.shanliao.app.emoticon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import unnamed.EmoticonManager;
import unnamed.EmotionManagerDragListener;
import unnamed.LoginManager2;
import unnamed.UserManager;

/**
 * The screen qualifiers fix a tall 360×1200 dp window for every activity in this test.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class EmotionActivityTest {

    /** A user of the server, logged in as the app's login stores it. */
    public static void logIn() throws Exception {
        Store store = StartRunner.serve().store();
        // Locking the store makes reading the next id and writing the user and token rows one
        // step, so nothing else using the store sees half a user.
        synchronized (store) {
            long id = store.nextId("users");
            // The new user row is keyed by the id as a string, with username "user" plus the id,
            // for example id 5 gives "user5".
            store.table("users").put(String.valueOf(id), new JSONObject().put("id", id).put("username", "user" + id));
            // The token row maps the token "token<id>" to that user, and the same string is then
            // set as the app's access token.
            store.table("tokens").put("token" + id, new JSONObject().put("user_id", id));
            LoginManager2.getInstance().start(RuntimeEnvironment.getApplication());
            UserManager.getInstance().setUserId(id);
            UserManager.getInstance().setAccessToken("token" + id);
            // Clearing the logout flag last leaves the app in the logged-in state once the id and
            // token are in place.
            UserManager.getInstance().setLogout(false);
        }
    }

    /**
     * Climbs from the given view through its parents until one has a click listener, then clicks
     * it. This is how a click on a text inside a row reaches the row's handler. Some ancestor must
     * have a listener.
     */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Polls up to 50 times at 200 ms, about 10 s, and returns the last screen dump whether or not
     * it holds the text, so the caller's assertion can print it.
     */
    private static String waitForText(Activity activity, String text) {
        String screen = "";
        for (int i = 0; i < 50 && !screen.contains(text); i++) {
            StartRunner.waitFor(200);
            screen = StartRunner.describe(activity);
        }
        return screen;
    }

    @Test
    public void aGroupOfTheStoreIsDownloadedToTheBoardAndManagedThere() throws Exception {
        logIn();
        Activity store = Robolectric.buildActivity(EmotionActivity.class).setup().get();
        // Waits until the first group's name appears in the list before checking for both groups.
        String screen = waitForText(store, "text [emotion_name_tv]: Shapes");
        assertTrue(screen, screen.contains("Shapes") && screen.contains("Colours"));

        // A group's row opens its detail, where both groups download (the app asks once, off wifi).
        click(store.findViewById(R.id.emotion_name_tv));
        // The detail activity is built from the intent that the row click tried to start.
        Activity detail = Robolectric.buildActivity(EmotionDetailActivity.class, shadowOf(store).getNextStartedActivity())
                .setup().get();
        screen = waitForText(detail, "Placeholder art of this server");
        // Either description is accepted, because the row clicked may belong to either group.
        assertTrue(screen, screen.contains("A diamond, a circle and a square.") || screen.contains("A circle, a square"));
        ListView others = detail.findViewById(R.id.emotion_detail_share_info_img_gv);
        detail.findViewById(R.id.emotion_download_btn).performClick();
        // Confirms the dialog the first download shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        // The other group's download button sits in the first row of the detail screen's list.
        others.getChildAt(0).findViewById(R.id.emotion_download_btn).performClick();
        // Downloads finish in the background, so this waits up to about 10 s until the board holds
        // two groups.
        for (int i = 0; i < 50 && EmoticonManager.getInstance().getEmotionItemList().size() < 2; i++) {
            StartRunner.waitFor(200);
        }

        // The chat's emoticon board reads both unpacked groups, three pictures each.
        ArrayList<ArrayList<EmotionItem>> board = EmoticonManager.getInstance().getEmotionItemList();
        assertEquals(2, board.size());
        for (ArrayList<EmotionItem> group : board) {
            assertEquals(3, group.size());
            // Both the picture file and its thumbnail must exist on disk after unpacking.
            assertTrue(new File(group.get(0).getLocalUrl()).isFile() && new File(group.get(0).getLocalThumbUrl()).isFile());
        }

        // Manage: the second group is moved up, then the first removed.
        EmotionManagerActivity manage = Robolectric.buildActivity(EmotionManagerActivity.class).setup().get();
        ArrayList<Emotion> listed = EmotionManagerActivity.getEmotions(manage);
        String second = listed.get(1).getName();
        // Dropping the item at position 1 onto position 0 moves the second group to the top.
        new EmotionManagerDragListener(manage).drop(1, 0);
        StartRunner.waitFor(500);
        // The name read before the drop must now be first.
        assertEquals(second, EmotionManagerActivity.getEmotions(manage).get(0).getName());
        manage.findViewById(R.id.emotion_manager_del_ib).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        StartRunner.waitFor(500);
        screen = StartRunner.describe(manage);
        // After the delete is confirmed, the moved group is gone from the screen and the board
        // holds one group.
        assertTrue(screen, !screen.contains(second) && EmoticonManager.getInstance().getEmotionItemList().size() == 1);
    }
}
