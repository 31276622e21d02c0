package unnamed;

import com.renvozo.shanliao.R;

/**
 * Toast shown when storage state prevents getting the scene dir.
 */
final class NotEnoughStorageToast implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
    }
}
