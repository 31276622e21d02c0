package unnamed;

import com.renvozo.shanliao.R;

/**
 * Posted to the main thread to show the not-enough-storage toast.
 * Toast shown when storage state prevents getting the scene dir.
 * Runs on the main thread, because toasts must be shown from there.
 */
final class NotEnoughStorageToast implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
    }
}
