/*
 * Builds paths under a "maskMakeup" storage directory for makeup packages identified by URL. The
 * last URL segment, with ".zip" removed, is appended to the root to form the unzip directory,
 * which holds configuration.plist. If the root cannot be obtained because of a storage state error
 * or a lack of space, it posts a matching toast to the main thread and returns the default
 * directory.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.io.File;

public class MakeupPathHelper {
    public static String getMakeupRootDir() {
        String makeupRootDir;
        try {
            makeupRootDir = StorageUtils2.getDirectory("maskMakeup");
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast10());
            e.printStackTrace();
            return StorageUtils2.getDefaultDirectory();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new LessStorageToast7());
            e.printStackTrace();
            return StorageUtils2.getDefaultDirectory();
        }

        return makeupRootDir;
    }


    public static String getConfigPlistPath(String url) {
        return getUnzipDirForUrl(url) + File.separator + "configuration.plist";
    }


    /**
     * Example: "x/y/pack.zip" gives "pack.zip"; a string with no "/" is returned unchanged, and a
     * null url throws.
     */
    public static String getFileName(String url) {
        String path = url;
        if (url.contains("/")) {
            path = url.substring(url.lastIndexOf("/") + 1);
        }
        return path;
    }

    public static String getUnzipDirForUrl(String url) {
        String name = getFileName(url);
        return getUnzipDirByName(name);
    }

    public static String getUnzipDirByName(String name) {
        if (name.endsWith(".zip")) {
            // replace removes every ".zip" occurrence, not only the suffix: "a.zip.b.zip" becomes
            // "a.b".
            name = name.replace(".zip", "");
        }
        // No separator is inserted, so the result contains one only if the root string ends with
        // it.
        String unzipDir = getMakeupRootDir() + name;
        return unzipDir;
    }


    public static void deleteUnzipDir(String unzipDir) {
        // The argument goes back through getUnzipDirByName, so it must be a package name (with or
        // without ".zip"), not a full path.
        File dirFile = new File(getUnzipDirByName(unzipDir));
        FileUtils.deleteDirectory(dirFile);
    }
}
