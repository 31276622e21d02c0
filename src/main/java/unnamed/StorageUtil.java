/*
 * Reports the free space on external storage in KB and whether that storage is mounted or usable,
 * where usable means mounted read-write with at least 10240 KB free.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储工具
 */
public class StorageUtil {
    /**
     * 获取外部存储的剩余空间(KB), 未挂载时返回-1.
     */
    public static long getAvailableStorageSize() {
        long availableSize = -1;
        String externalStorageState = Environment.getExternalStorageState();
        Logger.log("StorageUtil", "External storage state=" + externalStorageState);

        // Any state other than MEDIA_MOUNTED, read-only included, leaves the result at -1.
        if (!Environment.MEDIA_CHECKING.equals(externalStorageState)
                && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();

            // Free bytes divided by 1024: 1000 free blocks of 4096 bytes give 4000 KB.
            availableSize = (availableBlocks * blockSize) / 1024;

            Logger.log("block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:"
                    + ((totalBlocks * blockSize) / 1024) + "KB");
            Logger.log("可用的block数目：:" + availableBlocks + ",剩余空间:" + blockSize
                    * availableBlocks / 1024 + "KB");
        }
        return availableSize;
    }

    /**
     * 判断SD卡是否处于"非脱机状态".
     *
     * @return boolean
     */
    public static boolean isExternalStorageAvailable() {
        String storageState = Environment.getExternalStorageState();
        // Unlike isExternalStorageUsable, a read-only mount counts as available here.
        return storageState.equals(Environment.MEDIA_MOUNTED) || storageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * 判断SD卡是否可用.
     *
     * @return 返回SD卡是否可用(剩余空间不少于10240KB 并且已挂载)
     */
    public static boolean isExternalStorageUsable() {
        // A -1 from unmounted storage also fails this test, so the state check below matters only
        // for storage that is mounted with enough space.
        if (getAvailableStorageSize() < 10240)
            return false;
        String storageState = Environment.getExternalStorageState();
        return storageState.equals(Environment.MEDIA_MOUNTED);
    }
}
