/*
 * Tests WeiboTokenStore's persistence and profile parsing against the Robolectric application
 * context. A saved AccessToken comes back with its access and refresh tokens plus the uid.
 * hasToken turns true after saving and false after clearToken. parseUserInfo maps gender m to 1
 * and f to 2, turns the numeric province 11 into the string 11, and gives an empty string for an
 * absent city.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboTokenStoreTest {

    @Test
    public void sessionIsKeptUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(WeiboTokenStore.hasToken(context));
        AccessToken token = new AccessToken("access", "3600");
        token.setRefreshToken("refresh");
        // The third argument is the uid, which readUid returns.
        WeiboTokenStore.saveToken(context, token, "42");

        AccessToken read = WeiboTokenStore.readTokenInfo(context);
        assertEquals("access", read.getToken());
        assertEquals("refresh", read.getRefreshToken());
        assertEquals("42", WeiboTokenStore.readUid(context));
        assertTrue(WeiboTokenStore.hasToken(context));

        WeiboTokenStore.clearToken(context);
        assertFalse(WeiboTokenStore.hasToken(context));
    }

    @Test
    public void profileParsingMapsGenderAndPlace() {
        WeiboUser user = WeiboTokenStore.parseUserInfo("{\"screen_name\":\"Bo\",\"gender\":\"m\",\"province\":11}");
        assertEquals("Bo", user.screenName);
        assertEquals("1", user.gender);
        assertEquals("11", user.province);
        assertEquals("", user.city);
        assertEquals("2", WeiboTokenStore.parseUserInfo("{\"gender\":\"f\"}").gender);
    }
}
