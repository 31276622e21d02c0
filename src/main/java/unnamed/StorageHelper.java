package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;

public class StorageHelper {

    /**
     * Falls back to internal storage if the external path throws, and shows a toast that names the
     * cause first.
     */
    public static String getStoragePath() {
        try {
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
