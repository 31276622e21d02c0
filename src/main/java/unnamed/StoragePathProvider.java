/*
 * Returns the SD card path, or a fallback path after a card-state or free-space exception, posting
 * the matching toast to the main thread.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

/**
 * 存储空间提供者。
 * 并且通过toast将异常例外提醒用户
 */
public class StoragePathProvider {
    public static String getStoragePath() {
        try {
            return StorageUtils2.getSdcardPath();
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast2());
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new LessStorageToast2());
            e.printStackTrace();
        }
        // Reached only after one of the two caught exceptions; other runtime exceptions propagate.
        return StorageUtils2.getFallbackPath();
    }
}
