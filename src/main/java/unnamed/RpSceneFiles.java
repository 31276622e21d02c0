/*
 * Finds the storage directory for scene data and the cached scene-list file inside it.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.io.File;

public class RpSceneFiles {
    private static final String SCENE_DIR = "RpScene" + File.separator;

    public static String getSceneDir() {
        String path;
        // A storage failure returns null and posts a toast to the main thread: one toast for
        // card-state errors and another for low space.
        try {
            path = StorageUtils2.getStorageDir(SCENE_DIR);
        } catch (SDCardStateException e) {
            path = null;
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast());
            e.printStackTrace();
        } catch (NotEnoughSpaceException e2) {
            path = null;
            ThreadHelper.getInstance().postToMain(new LowStorageToast());
            e2.printStackTrace();
        }
        return path;
    }

    public static String getSceneListPath() {
        return getSceneDir() + "sceneList.txt";
    }
}
