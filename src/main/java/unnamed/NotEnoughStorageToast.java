package unnamed;

import com.renvozo.shanliao.R;

/**
 * Posted to the main thread to show the not-enough-storage toast.
 */
final class NotEnoughStorageToast implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
    }
}
