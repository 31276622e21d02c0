/*
 * Reads an APK's signing block and returns the raw bytes of one ID-value entry. getBlockById asks
 * readSigningBlocks for a map from entry ID to buffer. That map is built by opening the file
 * read-only and letting ZipArchiveUtils locate and parse the block. The chosen buffer's remaining
 * bytes are then copied into a new array. An I/O failure, a missing signature or an absent ID all
 * yield null, while a zip that already has an archive comment throws IllegalArgumentException
 * instead.
 */
package unnamed;

import com.meituan.android.walle.SignatureNotFoundException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

/**
 * 读取Apk中的Signing Block区块
 */

public final class ApkSigningBlockReader {

    /**
     * 读取某一个id的Signing Block区块
     */
    public static byte[] getBlockById(File file, int blockId) {
        byte[] bytes;
        // A null map means the file could not be read or has no signing block; both cases fall
        // through to a null result, the same as an unknown ID.
        Map<Integer, ByteBuffer> allBlocks = readSigningBlocks(file);
        if (allBlocks == null) {
            bytes = null;
        } else {
            ByteBuffer bytesBuffer = allBlocks.get(blockId);
            if (bytesBuffer == null) {
                bytes = null;
            } else {
                bytes = copyBufferBytes(bytesBuffer);
            }
        }

        return bytes;
    }

    /**
     * Copies only the bytes between position and limit, shifting both by arrayOffset because the
     * buffer may view part of a larger backing array. For example, offset 8, position 0 and limit
     * 16 copy array indexes 8 to 24. array() throws if the buffer has no accessible backing array.
     */
    private static byte[] copyBufferBytes(ByteBuffer bytesBuffer) {
        byte[] result;
        byte[] array = bytesBuffer.array();
        int arrayOffset = bytesBuffer.arrayOffset();
        int position = bytesBuffer.position() + arrayOffset;
        int limit = arrayOffset + bytesBuffer.limit();
        result = Arrays.copyOfRange(array, position, limit);
        return result;
    }

    /**
     * 读取Apk Signing Block中的所有区块，读取失败时返回null
     */
    private static Map<Integer, ByteBuffer> readSigningBlocks(File file) {
        Map<Integer, ByteBuffer> allBlocks;
        RandomAccessFile rdFile = null;
        FileChannel fileChannel = null;

        try {
            rdFile = new RandomAccessFile(file, "r");
            fileChannel = rdFile.getChannel();
            // This exception is not caught by the handlers below, so it reaches the caller, but
            // the finally block still closes the channel and file.
            if (ZipArchiveUtils.hasArchiveComment(fileChannel)) {
                throw new IllegalArgumentException("zip data already has an archive comment");
            } else {
                // Only the first element of the returned pair, the block's buffer, is used here.
                ByteBuffer byteBuffer = (ByteBuffer) ZipArchiveUtils.findSigningBlock(fileChannel).getFirst();
                allBlocks = ZipArchiveUtils.readIdValues(byteBuffer);
                return allBlocks;
            }

        } catch (IOException e) {
            allBlocks = null;
        } catch (SignatureNotFoundException e) {
            allBlocks = null;
        } finally {

            // The channel is closed before the file, and close failures are swallowed, so the map
            // or null already chosen is what gets returned.
            if (fileChannel != null) {

                try {
                    fileChannel.close();
                } catch (IOException e) {
                    //do nothing
                }
            }

            if (rdFile != null) {

                try {
                    rdFile.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
        }

        return allBlocks;
    }

}
