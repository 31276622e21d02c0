/*
 * Big-endian packing of a long; the loop fills from the last byte, so 1 gives seven zeros then 1.
 */
package unnamed;

public class ByteUtils {

    /** The 8 bytes of value, most significant first. */
    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }
}
