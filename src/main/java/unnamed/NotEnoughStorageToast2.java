/*
 * Runnable that shows the not_enough_storage_size gray toast through the application context.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class NotEnoughStorageToast2 implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
    }
}
