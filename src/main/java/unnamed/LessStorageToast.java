package unnamed;

import com.renvozo.shanliao.R;

/**
 * Posted to the main thread to show the low-storage toast.
 * Posted to the main thread when storage space is low, because the toast must be shown from there.
 */
final class LessStorageToast implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
    }
}
