/*
 * Shows the gray not-enough-storage toast; getThemeRootDir posts it to the main thread.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class NotEnoughStorageToast9 implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(),
                R.string.not_enough_storage_size);
    }
}
