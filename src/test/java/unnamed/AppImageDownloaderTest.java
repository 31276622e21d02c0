/*
 * Checks that AppImageDownloader.createConnection turns an extra map into request headers, and
 * adds none when the extra is null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppImageDownloaderTest {

    @Test
    public void sendsTheMessageSecretGivenAsDownloadExtraAsHeaders() throws Exception {
        AppImageDownloader downloader = new AppImageDownloader(RuntimeEnvironment.getApplication());
        Map<String, String> secret = new HashMap<>();
        secret.put("X-Secret", "abc");

        HttpURLConnection withSecret = downloader.createConnection("http://127.0.0.1/pic.jpg", secret);
        // getRequestProperty throws once a connection is open, so this also shows that
        // createConnection returns an unconnected connection and nothing reaches 127.0.0.1.
        assertEquals("abc", withSecret.getRequestProperty("X-Secret"));

        // A null extra is accepted and yields no header.
        HttpURLConnection plain = downloader.createConnection("http://127.0.0.1/pic.jpg", null);
        assertNull(plain.getRequestProperty("X-Secret"));
    }
}
