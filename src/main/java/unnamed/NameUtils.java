/*
 * Builds file paths for saved images and creates their folder first when it is missing. Camera
 * paths go under the public DCIM/Camera folder and are named MT_ plus either the current time to
 * the second or a base-36 MD5 digest of a string. The share path is one fixed file under the app's
 * storage path.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下载文件命名
 */

public class NameUtils {

    /**
     * 下载文件命名： path + "MT_" + currentTimeStamp + ".jpg" ;
     */
    public static String buildTimestampedCameraPath() {
        String storageState = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        String imgDirPath = storageState + File.separator + "Camera";

        //创建相册文件夹
        boolean isSuccess = FileUtils2.exists(imgDirPath);
        if (!isSuccess) {
            FileUtils2.createDir(imgDirPath);
        }

        // The name has one-second resolution, so two calls within the same second build the same
        // path.
        String currentTimeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());


        return imgDirPath + File.separator + "MT_" + currentTimeStamp + ".jpg";
    }

    /** The one file a page's share image is written to, in the app's "share" folder. */
    public static String buildShareImagePath() {
        String dir = StoragePathProvider.getStoragePath() + "share";
        if (!FileUtils2.exists(dir)) {
            FileUtils2.createDir(dir);
        }
        return dir + File.separator + "share_image.jpg";
    }

    /**
     * 下载文件命名： path + "MT_" + hash(urlBytes) + ".jpg" ;
     */
    public static String buildHashedCameraPath(String urlBytes) {
        String storageState = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        String imgDirPath = storageState + File.separator + "Camera";

        //创建相册文件夹
        boolean isSuccess = FileUtils2.exists(imgDirPath);
        if (!isSuccess) {
            FileUtils2.createDir(imgDirPath);
        }

        // The same input string always gives the same name, so saving one URL twice targets one
        // file.
        String encode = toBase36Digest(urlBytes);

        return imgDirPath + File.separator + "MT_" + encode + ".jpg";
    }

    /**
     * Reads the 16 MD5 bytes as a signed big-endian integer, takes its absolute value and writes
     * it in base 36 using digits 0-9 and a-z. getBytes uses the platform default charset.
     */
    static String toBase36Digest(String urlBytes) {
        byte[] digest = md5(urlBytes.getBytes());
        return new BigInteger(digest).abs().toString(36);
    }

    /**
     * Returns null only when the MD5 algorithm is unavailable, after printing the stack trace.
     */
    private static byte[] md5(byte[] index) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(index);

            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return digest;
    }

}
