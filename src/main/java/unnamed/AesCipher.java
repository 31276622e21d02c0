/*
 * Encrypts strings with AES and turns the ciphertext into uppercase hex, and reverses that. The
 * key comes from a key string. Both directions pass key.getBytes() through generateKey, so the
 * same string must give the same 128-bit key for decrypt to undo encrypt. The hex helpers are
 * public and work on their own.
 */
package unnamed;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String encrypt(String key, String cipher) {
        // A null value (a cleared setting) is stored as the empty string; any other failure throws.
        if (cipher == null) {
            return "";
        }
        byte[] bRet = new byte[0];
        try {
            // Key and text are both encoded with the platform default charset, so decrypt must run
            // under the same charset to round-trip.
            bRet = encryptBytes(generateKey(key.getBytes()), cipher.getBytes());
        } catch (Exception e) {
            throw new IllegalStateException("Encryption failed", e);
        }
        return bytesToHex(bRet);
    }

    public static String decrypt(String key, String cipher) {
        byte[] bRet = new byte[0];
        // A null cipher throws here, before the try. Any crypto failure below is swallowed, bRet
        // stays the empty array, and the result is the empty string.
        byte[] cipherBytes = hexToBytes(cipher);
        try {
            bRet = decryptBytes(generateKey(key.getBytes()), cipherBytes);
        } catch (Exception e) {
        }
        return new String(bRet);
    }

    // Derives a 128-bit AES key from the seed via a seeded SHA1PRNG
    private static byte[] generateKey(byte[] seed) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom;
        if (Build.VERSION.SDK_INT >= 17) {
            secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        }
        // Seeding before init makes the generator draw its key from this seed alone, which is what
        // lets one string yield one key on every call.
        secureRandom.setSeed(seed);
        generator.init(128, secureRandom);
        return generator.generateKey().getEncoded();
    }

    private static byte[] encryptBytes(byte[] key, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    private static byte[] decryptBytes(byte[] key, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static byte[] hexToBytes(String hex) {
        // Reads two hex digits per byte and drops an odd trailing digit, e.g. "ABC" gives the
        // single byte 0xAB. A non-hex pair throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).intValue() & 255);
        }
        return result;
    }

    public static String bytesToHex(byte[] bArray) {
        if (bArray == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length * 2);
        for (byte appendHexPair : bArray) {
            appendHexPair(sb, appendHexPair);
        }
        return sb.toString();
    }

    private static void appendHexPair(StringBuffer sb, byte bt) {
        String cDigits = "0123456789ABCDEF";
        // Writes the high nibble first. For byte -1, bt >> 4 is -1, and masking with 15 gives 15,
        // so the pair is "FF"; the mask keeps negative bytes inside the digit table.
        sb.append(cDigits.charAt((bt >> 4) & 15)).append(cDigits.charAt(bt & 15));
    }
}
