/*
 * Extends FileUtils with other names for its checks, plus parent folder lookup, a local path test,
 * single or recursive delete and a media scan. All existence checks forward to fileExists, so each
 * is true exactly when the path exists.
 */
package unnamed;

import android.media.MediaScannerConnection;

import java.io.File;

/** FileUtils under its second name, with the checks its callers name differently. */
public class FileUtils2 extends FileUtils {

    /** Whether the file is there: the audio and doodle rows read or play the path only when it is. */
    public static boolean isEmpty(String path) {
        return fileExists(path);
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean createDir(String path) {
        return createDirectory(path);
    }

    public static String getParentDir(String path) {
        return path == null ? null : new File(path).getParent();
    }

    /** The folder a file is in, ending with a separator; "" for a bare name. */
    public static String getDirectory(String path) {
        String parent = path == null ? null : new File(path).getParent();
        // "/a/b.txt" gives "/a/"; "b.txt" has no parent and gives "".
        return parent == null ? "" : parent + File.separator;
    }

    /** A path on this device rather than a url: anything without a scheme, or a file:// url. */
    public static boolean isLocalFile(String url) {
        return url != null && (url.startsWith("/") || url.startsWith("file://"));
    }

    /** Deletes the file, or with recursive set, a directory and all it holds. */
    public static boolean deleteFile(File file, boolean recursive) {
        // Without recursive, File.delete fails on a non-empty folder; a null file gives false
        // either way.
        return recursive ? deleteFilesRecursively(file) : file != null && file.delete();
    }

    public static boolean deleteFile(File file) {
        return deleteFile(file, false);
    }

    public static void scanFile(String path) {
        if (path != null) {
            // Uses the application from AppForegroundTracker as the context, so no screen is held.
            // The scan runs asynchronously and has no callback.
            MediaScannerConnection.scanFile(AppForegroundTracker.getApplication(), new String[]{path}, null, null);
        }
    }
}
