/*
 * Checks ShareDataManager's share platforms. With no served config it gives the five bundled ones,
 * weixin_friends first. After cacheResponse stores a config whose only entry is invisible,
 * getShareList returns null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.share.model.share.ShareBean;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class ShareDataManagerTest {

    @Test
    public void bundledPlatformsShowAndAServedConfigHidesTheInvisibleOnes() {
        ShareDataManager manager = new ShareDataManager(RuntimeEnvironment.getApplication());
        List<ShareBean> bundled = manager.getShareList();
        assertEquals(5, bundled.size());
        assertEquals("weixin_friends", bundled.get(0).getType());

        // This config lists weibo alone with visible 0, so no platform is left to show.
        manager.cacheResponse("{\"errcode\":0,\"data\":{\"share\":[{\"type\":\"weibo\",\"visible\":0}]}}");
        assertNull(manager.getShareList());
    }
}
