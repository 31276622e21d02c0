/*
 * Hashes signature bytes with MD5 and returns them as lower-case hex.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of an app signature, as lower-case hex. */
final class SignatureHasher {
    private SignatureHasher() {
    }

    static String hash(byte[] signature) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signature);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            // A 16-byte digest yields 32 characters, two per byte.
            for (byte b : digest) {
                // Masking with 0xFF stops negative bytes from sign-extending, and %02x pads single
                // digits. For example, byte -1 becomes "ff" and byte 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
