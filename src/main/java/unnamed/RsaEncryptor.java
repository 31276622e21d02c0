/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text, using PKCS#1 padding. Longer
 * input is cut into chunks, each encrypted on its own and placed at a fixed stride in one output
 * array. Any failure returns null.
 */
package unnamed;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static byte[] encryptWithPublicKey(byte[] data, String publicKey) {
        // Flag 0 is Base64.DEFAULT.
        byte[] keyBytes = Base64.decode(publicKey, 0);
        X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(keyBytes);
        byte[] resultBytes = null;
        try {
            PublicKey publicKey2 = KeyFactory.getInstance("RSA").generatePublic(pubX509);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey2);
            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(data.length);
            int leavedSize = data.length % blockSize;
            // Rounds the chunk count up. With blockSize 100 and 250 bytes, leavedSize is 50,
            // giving 3 chunks of 100, 100 and 50 bytes, each written at offset i * outputSize.
            int blocksSize = leavedSize != 0 ? (data.length / blockSize) + 1 : data.length / blockSize;
            resultBytes = new byte[(outputSize * blocksSize)];
            // encrypt block by block, the last block may be shorter
            for (int i = 0; i < blocksSize; i++) {
                if (data.length - (i * blockSize) > blockSize) {
                    cipher.doFinal(data, i * blockSize, blockSize, resultBytes, i * outputSize);
                } else {
                    cipher.doFinal(data, i * blockSize, data.length - (i * blockSize), resultBytes, i * outputSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBytes;
    }
}
