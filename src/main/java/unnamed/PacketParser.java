/*
 * Turns raw received bytes into a RecvPacket by handing them, with the current shared key and
 * policy, to native parsing in JniManager.
 */
package unnamed;

import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.RecvPacket;
import com.prirara.msg.utils.secret.ShareKey;

/**
 * Used to parse a packet to an object of type RecvPacket
 */
public class PacketParser implements Converter<byte[], RecvPacket> {

    private static final String TAG = PacketParser.class.getSimpleName();
    private ShareKey shareKey;
    private PolicyEntity policy;

    public PacketParser(ShareKey shareKey, PolicyEntity policy) {
        super();
        this.shareKey = shareKey;
        this.policy = policy;
    }

    /**
     * Lets the key be replaced after construction; the next convert call uses the new one.
     */
    public void setShareKey(ShareKey shareKey) {
        this.shareKey = shareKey;
    }

    @Override
    public RecvPacket convert(byte[] in) {
        // The null check only logs; it does not return early.
        if (shareKey == null || policy == null) {
            BootLogger.warn(TAG, "ShareKey = " + shareKey + ", PolicyEntity = " + policy);
        }
        return JniManager.parsePacket(in, in.length, this.shareKey.shareKey, this.policy);

    }

}
