/*
 * Resolves the app's folders as absolute paths. External paths first pass through checkedRoot,
 * which checks the mount state and free space and creates the root; withSeparator then creates any
 * subfolder. Internal paths skip the checks. init must run before any getter, because all of them
 * read the stored context.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.io.File;

/**
 * The app's folders. Those on external storage are checked first: SDCardStateException when the
 * storage is not mounted, NotEnoughSpaceException when less than MIN_FREE_BYTES is left. The
 * default (fallback) folders are in internal storage and always usable. Every path ends with a
 * separator, so a file name can be appended directly.
 */
public class StorageUtils2 {
    /**
     * Ten mebibytes, 10 × 1024 × 1024 = 10,485,760 bytes; a root with fewer bytes available is
     * refused.
     */
    static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context when there is one, so the static field holds no activity;
        // it falls back to the given context when that is null.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    private static String withSeparator(File dir) {
        // Creates the folder and any missing parents before the path is returned.
        dir.mkdirs();
        String path = dir.getAbsolutePath();
        // getAbsolutePath usually ends without a separator, so one is appended: ".../files"
        // becomes ".../files/".
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    private static File checkedRoot(File root) throws SDCardStateException, NotEnoughSpaceException {
        // getExternalFilesDir and getExternalCacheDir can return null when storage is unavailable,
        // and that case is reported the same way as unmounted storage.
        if (root == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new SDCardStateException("external storage not mounted");
        }
        // The root is created before StatFs reads it, so the free-space query runs on an existing
        // folder.
        root.mkdirs();
        StatFs stat = new StatFs(root.getAbsolutePath());
        if (stat.getAvailableBytes() < MIN_FREE_BYTES) {
            throw new NotEnoughSpaceException("less than " + MIN_FREE_BYTES + " bytes free");
        }
        return root;
    }

    private static File externalRoot() throws SDCardStateException, NotEnoughSpaceException {
        // Every external getter except the cache and pictures ones starts from this app-specific
        // files folder.
        return checkedRoot(context.getExternalFilesDir(null));
    }

    // ---- external storage, checked ----

    public static String getSdcardPath() throws SDCardStateException, NotEnoughSpaceException {
        return withSeparator(externalRoot());
    }

    /**
     * This getter and the next two are other names for getSdcardPath; each call repeats the
     * checks.
     */
    public static String getExternalPath() throws SDCardStateException, NotEnoughSpaceException {
        return getSdcardPath();
    }

    public static String getStoragePath() throws SDCardStateException, NotEnoughSpaceException {
        return getSdcardPath();
    }

    public static String getStorageDir() throws SDCardStateException, NotEnoughSpaceException {
        return getSdcardPath();
    }

    public static String getDirectory(String name) throws SDCardStateException, NotEnoughSpaceException {
        // The name is resolved under the checked root, so the checks always run before the
        // subfolder is made; getDirectory("logs") gives root/logs/.
        return withSeparator(new File(externalRoot(), name));
    }

    /**
     * getStorageDir, getStoragePath, getPath and getSdCardDir with one name all return
     * getDirectory(name).
     */
    public static String getStorageDir(String name) throws SDCardStateException, NotEnoughSpaceException {
        return getDirectory(name);
    }

    public static String getStoragePath(String name) throws SDCardStateException, NotEnoughSpaceException {
        return getDirectory(name);
    }

    public static String getPath(String name) throws SDCardStateException, NotEnoughSpaceException {
        return getDirectory(name);
    }

    public static String getSdCardDir(String name) throws SDCardStateException, NotEnoughSpaceException {
        return getDirectory(name);
    }

    /** A folder of one owner (a user id or a cache key): root/owner/name/. */
    public static String getUserDir(String owner, String name) throws SDCardStateException, NotEnoughSpaceException {
        return withSeparator(new File(new File(externalRoot(), owner), name));
    }

    public static String getDirectory(String owner, String name) throws SDCardStateException, NotEnoughSpaceException {
        return getUserDir(owner, name);
    }

    public static String getSubPath(String owner, String name) throws SDCardStateException, NotEnoughSpaceException {
        return getUserDir(owner, name);
    }

    public static String getDownloadPath() throws SDCardStateException, NotEnoughSpaceException {
        // A downloads folder inside the app's files root, not the shared public downloads folder.
        return getDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static String getCachePath() throws SDCardStateException, NotEnoughSpaceException {
        // The external cache root gets the same mount and free-space checks as the files root.
        return withSeparator(checkedRoot(context.getExternalCacheDir()));
    }

    public static String getExternalCachePath() throws SDCardStateException, NotEnoughSpaceException {
        return getCachePath();
    }

    /** The shared pictures folder, where saved images show in the gallery. */
    public static String getPicturesDirectory() throws SDCardStateException, NotEnoughSpaceException {
        // Free space is measured on the shared pictures folder itself, which is created when
        // missing.
        return withSeparator(checkedRoot(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)));
    }

    public static String getSaveDirectory() throws SDCardStateException, NotEnoughSpaceException {
        return getPicturesDirectory();
    }

    // ---- internal storage, the fallback ----

    public static String getInternalPath() {
        // Skips the mount and space checks; this getter and the default and fallback getters below
        // all return the same files folder.
        return withSeparator(context.getFilesDir());
    }

    public static String getDefaultDirectory() {
        return getInternalPath();
    }

    public static String getDefaultDir() {
        return getInternalPath();
    }

    public static String getDefaultPath() {
        return getInternalPath();
    }

    public static String getDefaultStorageDir() {
        return getInternalPath();
    }

    public static String getFallbackDir() {
        return getInternalPath();
    }

    public static String getFallbackPath() {
        return getInternalPath();
    }

    public static String getFallbackStoragePath() {
        return getInternalPath();
    }

    public static String getInternalCachePath() {
        return withSeparator(context.getCacheDir());
    }
}
