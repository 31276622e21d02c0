/*
 * Resolves the temp folder that holds long-image pieces and schedules that folder's deletion on a
 * background thread. The path prefers the external cache. When that lookup throws, a matching
 * toast task is posted to the main thread and a fallback path is returned, so callers get a path
 * instead of an exception.
 */
package unnamed;

import android.content.Context;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

public class LongImageFiles {

    public static String getLongImageTempDir(Context context) {
        try {
            String cachePath = StorageUtils2.getExternalCachePath();
            return new StringBuilder()
                .append(cachePath)
                .append("long_img_temp")
                .toString();
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new StorageFullToastTask(context));
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new LowStorageToastTask(context));
            e.printStackTrace();
        }

        // The fallback is the internal cache path itself, without the long_img_temp suffix.
        return StorageUtils2.getInternalCachePath();
    }

    public static void scheduleTempCleanup() {
        ThreadHelper.getInstance().execute(new TempCleanupTask());
    }
}
