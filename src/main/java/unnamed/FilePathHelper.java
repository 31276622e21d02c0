/*
 * Resolves the "head" subpath under a given path; storage-state and space exceptions are printed,
 * and an empty string is returned instead.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

public class FilePathHelper {
    public static String getHeadPath(String path) {
        String ret = "";
        try {
            ret = StorageUtils2.getSubPath(path, "head");
        } catch (SDCardStateException e) {
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
