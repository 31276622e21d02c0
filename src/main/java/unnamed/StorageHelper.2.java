package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

/**
 * Resolves the video directory.
 */
public class StorageHelper {

    public static String getVideoDir() {
        try {
            return StorageUtils2.getDirectory("video");
        } catch (SDCardStateException e) {
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            e.printStackTrace();
        }
        // Any storage exception falls through to the default directory, so a path is always
        // returned.
        return StorageUtils2.getDefaultDirectory();
    }
}
