/*
 * Writes an Android Bitmap to disk through a NativeBitmap wrapper and the image loader's save
 * call. On success it returns the saved name or file string; on any failure it returns null. Both
 * methods first make sure the destination file exists. They then copy the bitmap into a fresh
 * NativeBitmap and ask MteImageLoader.saveImageToDisk to encode it at the given quality, logging
 * each failed step through Logger3 and stopping there.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.core.imageloader.MteImageLoader;
import com.renvozo.core.types.NativeBitmap;

import java.io.File;
import java.io.IOException;

public class BitmapSaver {
    private final static String logTag = BitmapSaver.class.getName();

    /**
     * Returns name, not the full path, so callers join it with dir themselves. It returns null
     * when the directory or file can't be created, the copy or save fails, or anything throws.
     * Example: dir "/x/cache" and name "a.jpg" write /x/cache/a.jpg and return "a.jpg".
     */
    public static String saveBitmapToDir(String dir,
                                         String name, Bitmap bitmap,
                                         int quality) {
        // path is never assigned and serves as the null failure value for every early return.
        String path = null;
        File dest = null;
        File tmpDir = new File(dir);
        // mkdirs runs only when the directory is missing; if mkdirs fails, the call returns null.
        if (!tmpDir.exists() && !tmpDir.mkdirs()) {
            Logger3.error(logTag, "create dir failed.");
            return path;
        }
        dest = new File(dir, name);
        // An existing file at the destination is reused rather than recreated before the save.
        if (!dest.exists()) {
            try {
                if (!dest.createNewFile()) {
                    Logger3.error(logTag, "create new file failed");
                    return path;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return path;
            }
        }
        try {
            NativeBitmap nativeBitmap = NativeBitmap.createBitmap();

            if (nativeBitmap.setImage(bitmap)) {
                if (MteImageLoader.saveImageToDisk(nativeBitmap,
                        dest.getAbsolutePath(), quality)) {
                    // The native copy is released here, after the image is on disk.
                    nativeBitmap.recycle();
                    return name;
                } else {
                    Logger3.error(logTag, "save image to sd card failed.");
                    return path;
                }
            } else {
                Logger3.error(logTag, "NativeBitmap set bitmap failed.");
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger3.error(logTag, e.toString());
            return path;
        }
    }

    /**
     * Same flow as saveBitmapToDir but for a full file path. Parent directories are not created,
     * so a missing parent makes createNewFile throw and the method return null. On success it
     * returns the given file string unchanged.
     */
    public static String saveBitmapToFile(String file, Bitmap bitmap,
                                          int quality) {
        String path = null;
        File dest = new File(file);
        if(!dest.exists()) {
            try {
                if (!dest.createNewFile()) {
                    Logger3.error(logTag, "create new file failed");
                    return path;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return path;
            }
        }
        try {
            NativeBitmap nativeBitmap = NativeBitmap.createBitmap();

            if (nativeBitmap.setImage(bitmap)) {
                if (MteImageLoader.saveImageToDisk(nativeBitmap,
                        dest.getAbsolutePath(), quality)) {
                    nativeBitmap.recycle();
                    return file;
                } else {
                    Logger3.error(logTag, "save image to sd card failed.");
                    return path;
                }
            } else {
                Logger3.error(logTag, "NativeBitmap set bitmap failed.");
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger3.error(logTag, e.toString());
            return path;
        }
    }
}
