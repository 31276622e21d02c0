/*
 * Turns a path into an absolute file path for storage calls, putting relative paths under a base
 * folder and creating the file on demand.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.io.File;
import java.io.IOException;

/**
 * Resolves a file for StorageManager: a relative path lies in the app's external folder (or the
 * option's sub folder), and the file is created when missing. Without an option it is created.
 */
public class FileCreator {

    public String create(String filePath, StorageOption option, StorageConfig config) throws SDCardStateException, NotEnoughSpaceException {
        File file = new File(filePath);
        if (!file.isAbsolute()) {
            // A sub folder is used only when an option is given and names a non-empty one;
            // otherwise the relative path goes under StorageUtils2.getSdcardPath().
            boolean sub = option != null && !TextUtils.isEmpty(option.getSubDirectory());
            file = new File(sub ? StorageUtils2.getDirectory(option.getSubDirectory()) : StorageUtils2.getSdcardPath(), filePath);
        }
        // mkdirs runs first so createNewFile has a parent. An IOException is only printed, so the
        // path is returned even when the file was not made.
        if ((option == null || option.isCreateIfMissing()) && !file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
}
