/*
 * Chooses storage directories, catching the SD-card state and space exceptions and falling back to
 * a default or internal path, so callers never see those two exceptions.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;

public class StorageHelper {

    public static String getVideoDir() {
        try {
            return StorageUtils2.getDirectory("video");
        } catch (SDCardStateException e) {
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            e.printStackTrace();
        }
        // Reached after either exception; unlike getStoragePath, no toast is shown here.
        return StorageUtils2.getDefaultDirectory();
    }

    public static String getStoragePath() {
        try {
            // Either exception shows a gray toast and then falls through to internal storage.
            return StorageUtils2.getExternalPath();
        } catch (SDCardStateException e) {
            // SD卡被卸载，正在写入或者要被移走
            ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(),
                    R.string.not_enough_storage_size);
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(),
                    R.string.less_storage_size);
            e.printStackTrace();
        }
        // 保底使用内部存储
        return StorageUtils2.getInternalPath();
    }
}
