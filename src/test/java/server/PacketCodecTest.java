/*
 * Checks the packet codec's key exchange against the test IM server's side of it. A share key is
 * generated from the certificate unpacked from the app's assets, and the server's
 * ImServer.shareKey must recover the same key from the parsed key packet. A data packet built
 * under that key must then parse back to identical bytes, and a second generated key must fail to
 * open it. The call order is: serve, unzip, setExtHeaderSize, initPolicy, then generatorShareKey.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.RecvPacket;
import com.prirara.msg.utils.secret.ShareKey;
import com.renvozo.shanliao.StartRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.ZipUtils;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// The IM server tests' sandbox: the app reads the server's address (put on the device first) once per sandbox.
@Config(shadows = StartRunner.Services.class, instrumentedPackages = "server")
public class PacketCodecTest {

    @Test
    public void theKeyPacketGivesTheServerTheKeyAndOnlyThatKeyOpensAPacket() throws Exception {
        // The certificate as LoginManager unpacks it from the app's asset.
        StartRunner.serve();
        Context app = RuntimeEnvironment.getApplication();
        // Unzips into the app's files dir; the EccSite entry under it is the path handed to
        // generatorShareKey.
        ZipUtils.unzipStream(app.getAssets().open("EccSite.zip"), app.getFilesDir().getPath());
        String site = new File(app.getFilesDir(), "EccSite").getPath();
        // Set before the policy is made and any packet is built; the data below is sized as these
        // 32 bytes plus 300.
        JniManager.setExtHeaderSize(32);
        PolicyEntity policy = JniManager.initPolicy(1, 3, 1);
        ShareKey key = JniManager.generatorShareKey(site, policy);

        // The key packet is parsed with no key and must report type 1; its outData is what the
        // server reads the key from.
        RecvPacket keyPacket = JniManager.parsePacket(key.pkeyPacket, key.pkeyPacket.length, null, policy);
        assertEquals(1, keyPacket.packetType);
        assertArrayEquals(key.shareKey, ImServer.shareKey(keyPacket.outData));

        byte[] data = new byte[32 + 300];
        data[3] = 3;
        data[40] = 'x';
        // A round trip under the shared key must report type 0 and give back all 332 bytes
        // unchanged.
        byte[] packet = JniManager.BuildPacket(data, data.length, policy, key.shareKey, key.shareKey.length);
        RecvPacket parsed = JniManager.parsePacket(packet, packet.length, key.shareKey, policy);
        assertEquals(0, parsed.packetType);
        assertArrayEquals(data, parsed.outData);

        byte[] otherKey = JniManager.generatorShareKey(site, policy).shareKey;
        // A newly generated key gives type 4 instead of 0 for the same packet.
        assertEquals(4, JniManager.parsePacket(packet, packet.length, otherKey, policy).packetType);
    }
}
