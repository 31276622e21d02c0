/*
 * Resolves the storage directories for group and circle avatar images. When StorageUtils2 throws,
 * it posts a matching toast task to the main thread and falls back to StorageUtils2's default
 * directory.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

public class AvatarPathHelper {
    public static String getGroupAvatarPath(String avatarCacheKey) {
        try {
            return StorageUtils2.getDirectory(avatarCacheKey, "Group_Avatars");
        } catch (SDCardStateException e) {
            // The toast goes through ThreadHelper instead of being shown here because this lookup
            // can run off the main thread, as when RpCircleAvatarLoader resolves a path inside
            // doInBackground.
            ThreadHelper.getInstance().postToMain(new GroupSdCardErrorTask());
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new GroupStorageLowTask());
            e.printStackTrace();
        }
        // Reached only after one of the two caught exceptions; the caller gets the default
        // directory instead of an error.
        return StorageUtils2.getDefaultDirectory();
    }

    public static String getCircleAvatarPath(String avatarCacheKey) {
        try {
            return StorageUtils2.getDirectory(avatarCacheKey, "Circle_Avatars");
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new CircleSdCardErrorTask());
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new CircleStorageLowTask());
            e.printStackTrace();
        }
        return StorageUtils2.getDefaultDirectory();
    }
}
