package unnamed;

import com.renvozo.shanliao.R;

/**
 * Runs on the main thread, because toasts must be shown from there.
 */
final class NotEnoughStorageToast implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
    }
}
