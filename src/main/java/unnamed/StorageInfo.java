/*
 * Reports memory and storage sizes as two-element string arrays, with slot 0 for the total and
 * slot 1 for the free or available amount. RAM figures are copied as text from /proc/meminfo.
 * Data-partition and external-storage sizes are computed from StatFs block counts and returned as
 * kilobyte numbers with no unit. Each method starts with placeholder text in both slots and
 * returns it unchanged when AppUtils.hasPermission reports that WRITE_EXTERNAL_STORAGE is not
 * granted.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class StorageInfo {
    /**
     * 获取系统运存信息  //所需权限"android.permission.WRITE_EXTERNAL_STORAGE"
     *
     * @param context 传入上下文
     * @return [0]返回总内存，[1]返回空闲内存
     */
    public static String[] getMemInfo(Context context) {

        BufferedReader meminfoBufferedReader = null;
        String line;
        String[] memInfos = new String[]{"未知大小","未知大小"};
        //获取系统运存信息
        String path = "/proc/meminfo";
        try {
            // The check sits inside try but returns before any reader is opened, so finally finds
            // the reader null and closes nothing.
            if (!AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return memInfos;
            }
            File file = new File(path);
            if (file.exists()) {
                meminfoBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                //读MemTotal行
                line = meminfoBufferedReader.readLine();
                if (line != null) {
                    // The value keeps its unit: "MemTotal:     3809036 kB" gives "3809036 kB". A
                    // line without a colon followed by whitespace splits into one element, so
                    // index 1 throws ArrayIndexOutOfBoundsException, which is not caught.
                    memInfos[0] = line.split(":\\s+", 2)[1];
                }
                //读MemFree行
                line = meminfoBufferedReader.readLine();
                if (line != null) {
                    memInfos[1] = line.split(":\\s+", 2)[1];
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (meminfoBufferedReader != null) {
                try {
                    meminfoBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return memInfos;
    }

    /**
     * 获取手机数据存储空间
     *
     * @param context 传入上下文
     * @return [0]返回总大小 KB，[1]返回可用大小 KB
     */
    public static String[] getDataPartitionSize(Context context) {
        String totalSpaceSize, availableSpaceSize;
        String[] partitionSize = new String[]{"未知大小","未知大小"};
        if (!AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return partitionSize;
        }
        //获取data分区内存大小
        File dataDir = Environment.getDataDirectory();
        StatFs dataStat = new StatFs(dataDir.getPath());
        // The operands are long before the multiplication, so large partitions do not overflow
        // int. Multiplying before dividing keeps the full byte count: 4096-byte blocks times
        // 1,000,000 blocks is 4,096,000,000 bytes, which gives "4000000".
        long blockSize = dataStat.getBlockSize();
        long totalBlocks = dataStat.getBlockCount();
        // getAvailableBlocks counts only the blocks open to ordinary apps, which can be fewer than
        // the free blocks because some space is reserved for root.
        long availableBlocks = dataStat.getAvailableBlocks();
        totalSpaceSize = totalBlocks * blockSize / 1024 + "";
        availableSpaceSize = availableBlocks * blockSize / 1024 + "";
        partitionSize[0] = totalSpaceSize;
        partitionSize[1] = availableSpaceSize;

        return partitionSize;
    }

    /**
     * 获取外部存储空间（未挂载时返回“没有SD卡”）
     *
     * @param context 传入上下文
     * @return [0]返回总大小 KB，[1]返回可用大小 KB
     */
    public static String[] getSdCardSize(Context context) {

        String sdSize, sdAvailableSize;
        String[] sdCardSize = new String[]{"未知大小","未知大小"};

        if (!AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return sdCardSize;
        }
        File sdDir = null;
        // Only the MEDIA_MOUNTED state counts; read-only or removed storage gets the no-card text
        // in both slots instead of sizes.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            StatFs sf = new StatFs(sdDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            sdSize = blockCount * blockSize / 1024 + "";
            sdAvailableSize = availCount * blockSize / 1024 + "";
            sdCardSize[0] = sdSize;
            sdCardSize[1] = sdAvailableSize;
        } else {
            sdCardSize[0] = "没有SD卡";
            sdCardSize[1] = "没有SD卡";
        }
        return sdCardSize;
    }
}
