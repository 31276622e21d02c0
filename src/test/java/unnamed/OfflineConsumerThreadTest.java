/*
 * Checks that OfflineConsumerThread.passesFilter hands a request's extras, as a JSON string, to
 * the checker class the request names, and that the checker's answer becomes the result. The
 * consumer is built but never started; only passesFilter is called.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvozo.shanliao.offline.model.OfflineRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineConsumerThreadTest {

    /** Passes only when the extras the request carries reach it as JSON, as the moment checkers read them. */
    public static class KeyIdChecker extends ResponseChecker<String> {
        @Override
        public boolean check(String response, String ext, Map<String, String> body) {
            try {
                // ext must parse as JSON carrying moment_key_id 12 and the response must be "ok".
                // Unparseable text or a missing key throws JSONException, which counts as not
                // passing.
                return new JSONObject(ext).getLong("moment_key_id") == 12L && "ok".equals(response);
            } catch (JSONException e) {
                return false;
            }
        }
    }

    @Test
    public void checkerGetsTheRequestExtrasAndDecidesTheRetry() {
        OfflineConsumerThread consumer = new OfflineConsumerThread(RuntimeEnvironment.getApplication(),
                new LinkedBlockingQueue<OfflineRequest>(), null, null, new HashMap<String, Integer>(), null);
        OfflineRequest request = new OfflineRequest.Builder().setMethod("post").setUrl("/moments/create.json")
                .setResponseClass(KeyIdChecker.class).build();
        // Added after build(), yet the checker still sees it, so extras put on a built request
        // reach the check.
        request.putExtra("moment_key_id", 12L);

        // With the same extras, "ok" passes and "failed" does not.
        assertTrue(consumer.passesFilter(request, "ok"));
        assertFalse(consumer.passesFilter(request, "failed"));
    }
}
