/*
 * Runs against the in-process ApiServer, whose Store holds video_chat_settings. After logging in,
 * it polls up to 20 times, 200 ms apart, until VideoChatOpenTimeUtils reports a start time of
 * 00:00. It then registers on the default EventBus to collect WebcamResult events from two
 * UserMaskManager searches. Between the searches it sets start_time to 24:00 under the store's
 * lock. A finally block puts back 00:00, so the window is open again whatever the outcome.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.emoticon.activity.EmotionActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import server.ApiServer;
import server.Store;

/** The masked video chat's daily window: the app stores it, and a match search outside it shows the server's message. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class VideoChatMatchTest {
    /**
     * Filled by onEvent in arrival order; the asserts read index 0 as the first search and index 1
     * as the second.
     */
    private final List<WebcamResult> results = new ArrayList<>();

    @Subscribe
    public void onEvent(WebcamResult result) {
        results.add(result);
    }

    @Test
    public void theOpenTimeIsStoredAndASearchOutsideItIsRefusedWithTheServersMessage() throws Exception {
        EmotionActivityTest.logIn();
        VideoChatOpenTimeUtils.requestOpenTime();
        // Waits at most 20 × 200 ms = 4 s for the stored start time to turn to 00:00.
        for (int i = 0; i < 20 && !"00:00".equals(VideoChatOpenTimeUtils.getStartTime()); i++) {
            StartRunner.waitFor(200);
        }
        assertEquals("00:00", VideoChatOpenTimeUtils.getStartTime());

        // Searching in the window queues the user; a window not yet open refuses it (result 5, the server's text).
        EventBus.getDefault().register(this);
        UserMaskManager masks = new UserMaskManager(RuntimeEnvironment.getApplication(), "user", 0);
        masks.searchMaskUser("0", "", "");
        for (int i = 0; i < 20 && results.size() < 1; i++) {
            StartRunner.waitFor(200);
        }
        Store store = ApiServer.get().store();
        try {
            // Locks on the store itself for the write, as the restore in finally does too.
            synchronized (store) {
                store.table("video_chat_settings").put("start_time", "24:00");
            }
            masks.searchMaskUser("0", "", "");
            for (int i = 0; i < 20 && results.size() < 2; i++) {
                StartRunner.waitFor(200);
            }
        } finally {
            synchronized (store) {
                store.table("video_chat_settings").put("start_time", "00:00");
            }
        }
        // The in-window search gave state 4; the one after start_time moved to 24:00 gave 5,
        // carrying the server's message.
        assertEquals(4, results.get(0).getState());
        assertEquals(5, results.get(1).getState());
        assertTrue(results.get(1).getMessage(), results.get(1).getMessage().startsWith("Masked video chat opens from 24:00"));
    }
}
