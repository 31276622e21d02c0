/*
 * Holds a private byte array that callers can read through getData.
 */
package unnamed;

public class ByteHolder {
    private byte[] data;

    public ByteHolder() {
    }

    public byte[] getData() {
        return this.data;
    }
}
