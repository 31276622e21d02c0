/*
 * Builds a minimal APK: an empty zip whose end record points back at an APK Signing Block holding
 * one JSON payload. ChannelParser must copy only the channel key from that payload into the map,
 * and must add nothing when there is no block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An empty zip whose APK Signing Block holds one entry: the channel payload under its id. */
    private File apkWithPayload(String payload, boolean withBlock) throws Exception {
        byte[] value = payload.getBytes(Charset.forName("UTF-8"));
        // The block is 8 bytes for the leading size field, 12 for the entry's length and id, then
        // the payload, then 24 for the trailing size field and the 16-byte magic; the first test's
        // 31-byte payload gives 75.
        int blockLength = withBlock ? 8 + 12 + value.length + 24 : 0;
        ByteBuffer out = ByteBuffer.allocate(blockLength + 22).order(ByteOrder.LITTLE_ENDIAN);
        if (withBlock) {
            // Both size fields hold the block length minus the leading 8-byte field; the entry
            // length counts the 4-byte id plus the payload.
            out.putLong(blockLength - 8).putLong(4 + value.length).putInt(1905336632).put(value);
            out.putLong(blockLength - 8).put("APK Sig Block 42".getBytes(Charset.forName("US-ASCII")));
        }
        // The 22-byte end record has zero disk numbers and entry counts, a zero central directory
        // size, a central directory offset equal to the block length so the block ends right
        // there, and no comment.
        out.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putShort((short) 0).putInt(0).putInt(blockLength).putShort((short) 0);
        File apk = folder.newFile();
        FileOutputStream stream = new FileOutputStream(apk);
        stream.write(out.array());
        stream.close();
        return apk;
    }

    @Test
    public void channelComesFromTheSigningBlockPayload() throws Exception {
        Map<String, Object> info = new HashMap<>();
        ChannelParser.loadFromPayload(apkWithPayload("{\"channel\":\"store_a\",\"bogus\":1}", true), info);
        assertEquals("store_a", info.get("channel"));
        assertEquals(1, info.size());
    }

    @Test
    public void apkWithoutSigningBlockGivesNothing() throws Exception {
        Map<String, Object> info = new HashMap<>();
        ChannelParser.loadFromPayload(apkWithPayload("", false), info);
        assertTrue(info.isEmpty());
    }
}
