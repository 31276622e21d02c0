/*
 * Static helpers for the primary external storage: its path with a trailing separator, whether it
 * is mounted or readable, and its free space in bytes.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static String getExternalStoragePath() {
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
        // The trailing separator lets callers append a file name directly.
        if (!sdcard.endsWith(File.separator)) {
            sdcard = sdcard + File.separator;
        }
        return sdcard;
    }

    /**
     * 外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts; a read-only mount returns false here but true in
        // isExternalStorageReadable.
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(state);
    }

    /**
     * 外部存储是否可读
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)
                || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return true;
        }
        return false;
    }

    /**
     * 获取外部存储的可用容量
     */
    public static long getExternalStorageAvailableSize() {
        long availableSize = 0;
        String path = Environment.getExternalStorageDirectory().toString();
        try {
            StatFs stat = new StatFs(path);
            // Both values are held as long before multiplying, so a large product such as 4096 *
            // 1000000 does not overflow int.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            availableSize = blockSize * availableBlocks;
        } catch (RuntimeException e) {
            // can't access path
        }
        // Stays 0 if StatFs throws.
        return availableSize;
    }

    /**
     * 存储空间是否足够
     */
    public static boolean hasEnoughStorage(long size) {
        // Strictly greater, so free space equal to size is not enough; a failed lookup gives 0,
        // which is false for any size of 0 or more.
        return getExternalStorageAvailableSize() > size;
    }
}
