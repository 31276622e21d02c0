/*
 * Shows the gray low-storage toast; getThemeRootDir posts it to the main thread.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class LowStorageToast3 implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
    }
}
