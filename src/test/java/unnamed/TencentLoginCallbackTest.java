/*
 * Robolectric tests for the Tencent login and token callbacks, run against a real Activity. Each
 * test feeds a callback a server response or a cancel and checks what reaches a PlatformListener.
 * A profile body with ret 0 is parsed into UserInfo, relayed with code 0 and stored through
 * TencentPrefs. Error and incomplete bodies arrive as negative codes and are not stored. The
 * listener built in setUp writes into the shared result and data fields, which the assertions then
 * read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TencentLoginCallbackTest {
    /**
     * Full profile with ret 0, used to check that is_yellow_vip 1 becomes isYellowVip true and
     * yellow_vip_level 3 carries over.
     */
    private static final String USER = "{\"ret\":0,\"nickname\":\"Ann\",\"gender\":\"f\",\"figureurl\":\"a\","
            + "\"figureurl_1\":\"b\",\"figureurl_2\":\"c\",\"figureurl_qq_1\":\"d\",\"figureurl_qq_2\":\"e\","
            + "\"is_yellow_vip\":1,\"yellow_vip_level\":3,\"is_yellow_year_vip\":0}";

    private Activity activity;
    private TencentLoginCallback callback;
    private PlatformError result;
    private Object data;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        PlatformTencent.UserInfoParams params = new PlatformTencent.UserInfoParams();
        params.listener = new PlatformListener() {
            @Override
            public void onResult(BasePlatform platform, int action, PlatformError error, Object... extra) {
                result = error;
                // Keeps only the first extra argument, which on success is the parsed UserInfo, or
                // null when none is passed.
                data = extra.length > 0 ? extra[0] : null;
            }
        };
        callback = new TencentLoginCallback(new PlatformTencent(activity), params);
    }

    @Test
    public void profileIsStoredAndRelayed() {
        // No profile is stored yet, so it counts as expired; the check at the end shows that the
        // successful call refreshed it.
        assertTrue(TencentPrefs.isUserInfoExpired(activity, 3600));
        assertTrue(callback.onResult("url", 0L, USER));
        assertEquals(0, result.getCode());
        UserInfo user = (UserInfo) data;
        assertEquals("Ann", user.nickname);
        assertTrue(user.isYellowVip);
        assertEquals(3, user.yellowVipLevel);
        assertEquals("Ann", TencentPrefs.readUserInfo(activity).nickname);
        assertFalse(TencentPrefs.isUserInfoExpired(activity, 3600));
    }

    @Test
    public void serverErrorsAndBadBodiesAreRelayedAsErrors() {
        // A nonzero ret makes onResult return false and relays code -1002.
        assertFalse(callback.onResult("url", 0L, "{\"ret\":100030}"));
        assertEquals(-1002, result.getCode());
        // ret 0 with most profile fields missing still fails, with a different code, -1006.
        assertFalse(callback.onResult("url", 0L, "{\"ret\":0,\"nickname\":\"Ann\"}"));
        assertEquals(-1006, result.getCode());
        // Neither failed response left a stored profile behind.
        assertNull(TencentPrefs.readUserInfo(activity));
    }

    @Test
    public void aCancelledTokenCheckReachesTheListenerAsACancelNotAsASuccess() {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; it stays 0 unless onCancel runs.
        final int[] cancelled = {0};
        PlatformListener listener = new PlatformListener() {
            @Override
            public void onResult(BasePlatform platform, int action, PlatformError error, Object... extra) {
                result = error;
            }

            @Override
            public void onCancel(BasePlatform platform, int action) {
                cancelled[0] = action;
            }
        };
        new TencentTokenCallback(new PlatformTencent(activity), 7, listener).onCancel();
        assertEquals(7, cancelled[0]);
        // result is still null, so onResult was never called for the cancel.
        assertNull(result);
    }
}
