/*
 * Returns the "myCircle" storage directory. On an SD card state failure or a space failure it
 * shows the matching toast on the main thread and falls back to the default directory.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

public class MyCircleStorage {
    public static String getStoragePath() {
        try {
            return StorageUtils2.getStorageDir("myCircle");
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast());
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new LessStorageToast());
            e.printStackTrace();
        }
        // Reached only after one of the caught failures.
        return StorageUtils2.getDefaultDir();
    }
}
