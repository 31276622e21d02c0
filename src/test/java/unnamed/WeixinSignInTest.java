/*
 * Feeds raw Weixin HTTP bodies to AccessTokenCallback and WeixinAuthCallback, then checks what
 * reaches the listener on PlatformWeixin and what WeixinPrefs keeps. The listener records the
 * action code, the PlatformError and the first extra of each call, so every assert reads the
 * latest call. A failed token exchange relays Weixin's errcode under action 3005. A good token
 * body stores the token and openid. A profile body is relayed as UserInfo2 and cached, so it is
 * not expired within 3600.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeixinSignInTest {
    private Activity activity;
    private PlatformWeixin weixin;
    private PlatformListener listener;
    private int action;
    private PlatformError result;
    private Object data;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        weixin = new PlatformWeixin(activity);
        listener = new PlatformListener() {
            @Override
            public void onResult(BasePlatform platform, int code, PlatformError error, Object... extra) {
                action = code;
                result = error;
                data = extra.length > 0 ? extra[0] : null;
            }
        };
        weixin.setListener(listener);
    }

    @Test
    public void tokenExchangeStoresTheSessionOrRelaysWeixinsError() {
        new AccessTokenCallback(weixin, null).onResult("url", 0L, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        assertEquals(3005, action);
        assertEquals(40029, result.getCode());

        // A success body returns true and stores access_token and openid; expires_in 7200 is not
        // checked.
        assertTrue(new AccessTokenCallback(weixin, null).onResult("url", 0L,
                "{\"access_token\":\"tok\",\"expires_in\":7200,\"openid\":\"oid\"}"));
        assertEquals(0, result.getCode());
        assertEquals("tok", WeixinPrefs.getToken(activity));
        assertEquals("oid", WeixinPrefs.getOpenId(activity));
    }

    @Test
    public void profileIsCachedAndRelayed() {
        PlatformWeixin.UserInfoParams params = new PlatformWeixin.UserInfoParams();
        // This is the same listener as weixin's, so result and data below come from whichever of
        // the two the callback uses.
        params.listener = listener;
        assertTrue(new WeixinAuthCallback(weixin, null, params).onResult("url", 0L,
                "{\"openid\":\"oid\",\"nickname\":\"Wen\",\"sex\":2,\"headimgurl\":\"h\"}"));
        assertEquals(0, result.getCode());
        assertEquals("Wen", ((UserInfo2) data).nickname);
        assertEquals("Wen", WeixinPrefs.getUserInfo(activity).nickname);
        assertFalse(WeixinPrefs.isUserInfoExpired(activity, 3600));
    }
}
