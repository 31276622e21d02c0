/*
 * Exercises the in-app browser in two ways: one test drives the whole app through a StartRunner
 * script, the other uses a TopBarView on its own. The first seeds a user row in the test server's
 * store, signs up, opens a promotions page from the explore tab and follows its links. It then
 * checks the invite recorded in the store and the text the screen shows after a share to WeChat.
 * The second checks that setting the right-hand text keeps a hidden right view hidden.
 */
package com.renvozo.shanliao.app.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.home.HomeTabsTest;
import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import server.Store;
import unnamed.UserManager;

/**
 * The application is created lazily, only when a test first asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class BrowserPageJobTest {

    @Test
    public void aPromotionsPageShakesAUserAndSharesItselfThroughTheAppsCommands() throws Exception {
        Store store = StartRunner.serve().store();
        long pia;
        // The store's monitor is held while the id is taken and the row written, and again around
        // the check below. The id is both the row key and its id field, so an id of 5 gives
        // username "user5".
        synchronized (store) {
            pia = store.nextId("users");
            store.table("users").put(String.valueOf(pia),
                    new JSONObject().put("id", pia).put("username", "user" + pia).put("nickname", "Pia"));
        }
        StartRunner runner = new StartRunner();
        HomeTabsTest.signUp(runner);
        // A perform script is a list of steps separated by semicolons; it returns an activity,
        // here the one in front after tapping the first promotion row.
        Activity browser = runner.perform("click:main_tab_explore_rl;wait:2000;row:main_promotion_lv=0;wait:1000");
        assertEquals(BrowserActivity.class, browser.getClass());

        // The link's label embeds the seeded username, for example "Shake Pia (user5)", so it
        // matches only the row written above.
        runner.perform("link:Shake Pia (user" + pia + ");click:common_dialog_ok_btn;wait:2000");
        synchronized (store) {
            // The invite row is keyed by the shaken user's id and must list the signed-up user's
            // id.
            assertTrue(store.table("invites").getJSONObject(String.valueOf(pia))
                    .has(String.valueOf(UserManager.getInstance().getUserId())));
        }

        // The page picks WeChat and QQ, then shares itself: WeChat is not installed here.
        String shared = StartRunner.describe(runner.perform(
                "link:Share on WeChat and QQ;link:Share this page;wait:500;click:WeChat;wait:2000"));
        // The described screen text is the failure message, so a failed check shows what the
        // screen said.
        assertTrue(shared, shared.contains("WeChat is not installed"));
    }

    @Test
    public void settingTheRightTextWithAPlacementKeepsAHiddenRightLabelHidden() {
        // serve() is called only for its setup; its result is not used here.
        StartRunner.serve();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopBarView topBar = new TopBarView(activity);
        activity.setContentView(topBar);
        // The right view is hidden before any text is set, which is the state under test.
        topBar.hideRight();

        topBar.setRightResource("Share", null, TopBarView.TextPlacement.LEFT_OF_TEXT);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Share", topBar.getRightText());
        // The text changed, but the visibility must still be GONE.
        assertEquals(View.GONE, topBar.getRightView().getVisibility());
    }
}
