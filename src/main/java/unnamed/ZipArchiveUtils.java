/*
 * Locates and parses the APK Signing Block using positioned FileChannel reads into little-endian
 * buffers. findSigningBlock reads the central directory offset from the end-of-central-directory
 * record, checks the 24-byte footer in front of that directory for the magic, and then reads the
 * whole block. readIdValues walks the block's entries. Both assume the record fills the file's
 * last 22 bytes, meaning the archive has no comment, which hasArchiveComment lets a caller check
 * first.
 */
package unnamed;

import com.meituan.android.walle.SignatureNotFoundException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block, which sits just before a zip's central directory: a little-endian
 * block of (length, id, value) entries framed by its size and the magic "APK Sig Block 42".
 */
final class ZipArchiveUtils {
    /**
     * The fixed length of an end-of-central-directory record with an empty comment.
     */
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * The two halves of the block's magic, read as little-endian longs.
     */
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    private ZipArchiveUtils() {
    }

    /** True unless the file ends in an end-of-central-directory record with an empty comment. */
    static boolean hasArchiveComment(FileChannel channel) throws IOException {
        long size = channel.size();
        if (size < EOCD_SIZE) {
            throw new IOException("not a zip file");
        }
        ByteBuffer eocd = read(channel, size - EOCD_SIZE, EOCD_SIZE);
        // A signature that does not match at the expected place also counts as a comment, since
        // the record must then start earlier in the file.
        return eocd.getInt(0) != EOCD_SIGNATURE || eocd.getShort(20) != 0;
    }

    /** The whole signing block and its offset in the file. */
    static Pair<ByteBuffer, Long> findSigningBlock(FileChannel channel) throws IOException, SignatureNotFoundException {
        // Offset 16 of the record holds the central directory's start as an unsigned 32-bit value,
        // hence the mask.
        long centralDirOffset = read(channel, channel.size() - EOCD_SIZE, EOCD_SIZE).getInt(16) & 0xffffffffL;
        // The smallest possible block is 32 bytes: the 8-byte leading size plus the 24-byte
        // footer.
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("APK too small for an APK Signing Block");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("no APK Signing Block before the central directory");
        }
        long blockSize = footer.getLong(0);
        // The size field does not count itself. For example, a central directory at 4096 and a
        // size of 1000 put the block at 4096 - 1000 - 8 = 3088.
        long offset = centralDirOffset - blockSize - 8;
        // These bounds keep the int cast and the allocation below from overflowing or going
        // negative.
        if (blockSize < 24 || offset < 0 || blockSize > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + blockSize);
        }
        ByteBuffer block = read(channel, offset, (int) (blockSize + 8));
        // The leading copy of the size must equal the copy in the footer.
        if (block.getLong(0) != blockSize) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        return Pair.of(block, offset);
    }

    /** The block's values by id, each a little-endian view of its bytes. */
    static Map<Integer, ByteBuffer> readIdValues(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        // Entries lie between the 8-byte leading size and the 24-byte footer.
        int end = block.capacity() - 24;
        int position = 8;
        while (position < end) {
            if (end - position < 8) {
                throw new SignatureNotFoundException("truncated entry in the APK Signing Block");
            }
            long length = block.getLong(position);
            // The length covers the 4-byte id plus the value, so it is at least 4 and must fit in
            // the space that remains.
            if (length < 4 || length > end - position - 8) {
                throw new SignatureNotFoundException("bad entry length in the APK Signing Block: " + length);
            }
            int id = block.getInt(position + 8);
            ByteBuffer value = block.duplicate();
            value.position(position + 12);
            // For example, an entry at 8 with length 10 has its id at 16 and a 6-byte value from
            // 20 to 26, and the next entry starts at 26.
            value.limit(position + 8 + (int) length);
            // A repeated id replaces the earlier value but keeps the map position of its first
            // occurrence.
            values.put(id, value.slice().order(ByteOrder.LITTLE_ENDIAN));
            position += 8 + (int) length;
        }
        return values;
    }

    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        channel.read(buffer, offset);
        // flip sets the limit to the bytes actually read, so the absolute gets above index from 0.
        buffer.flip();
        return buffer;
    }
}
