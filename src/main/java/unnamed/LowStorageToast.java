/*
 * Runnable that shows the gray low-storage toast using the application context from
 * AppForegroundTracker.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class LowStorageToast implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
    }
}
