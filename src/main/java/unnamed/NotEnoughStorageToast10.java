/*
 * Runnable that shows the gray not-enough-storage toast with the application context;
 * MakeupPathHelper posts it on a storage state error.
 */
package unnamed;

import android.app.Application;

import com.renvozo.shanliao.R;

final class NotEnoughStorageToast10 implements Runnable {
    @Override
    public void run() {
        Application application = AppForegroundTracker.getApplication();
        ToastUtils.showGrayToastRes(application, R.string.not_enough_storage_size);
    }
}
