/*
 * Round-trips VideoMessageBody through its own toString and its JSONObject constructor, as sender
 * and receiver would. With url, file name, secret, key and thumbnail set, every field comes back
 * equal, including key bytes that use the sign bit, and hasFileInfo is true. With only a url and a
 * null key, hasFileInfo is false, the key comes back null, and the thumbnail url comes back as an
 * empty string rather than null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The download info a video message carries to its receiver (player download: url, name, key, secret). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoMessageBodyTest {

    @Test
    public void downloadInfoSurvivesTheWireFormat() throws Exception {
        VideoMessageBody sent = new VideoMessageBody();
        // Bytes 0xfe and 0x80 are negative in Java, so the key's encoding must keep all eight bits
        // for assertArrayEquals to pass.
        byte[] key = {0, 1, (byte) 0xfe, 42, (byte) 0x80};
        sent.setUrl("http://files.local/v/1");
        sent.setFileName("v1.mp4");
        sent.setSecret("s3cret");
        sent.setFileKey(key);
        sent.setThumbnailUrl("http://files.local/v/1.jpg");

        VideoMessageBody received = new VideoMessageBody(new JSONObject(sent.toString()));

        assertTrue(received.hasFileInfo());
        assertEquals("http://files.local/v/1", received.getUrl());
        assertEquals("v1.mp4", received.getFileName());
        assertEquals("s3cret", received.getSecret());
        assertArrayEquals(key, received.getFileKey());
        assertEquals("http://files.local/v/1.jpg", received.getThumbnailUrl());
    }

    @Test
    public void bodyWithoutNameOrKeyHasNoFileInfo() throws Exception {
        VideoMessageBody sent = new VideoMessageBody();
        sent.setUrl("http://files.local/v/2");
        sent.setFileKey(null);

        VideoMessageBody received = new VideoMessageBody(new JSONObject(sent.toString()));

        assertFalse(received.hasFileInfo());
        assertNull(received.getFileKey());
        assertEquals("", received.getThumbnailUrl());
    }
}
