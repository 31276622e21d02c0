/*
 * Runnable that shows the gray less-storage-size toast with the application context;
 * MakeupPathHelper posts it to the main thread.
 */
package unnamed;

import android.app.Application;

import com.renvozo.shanliao.R;

final class LessStorageToast7 implements Runnable {
    @Override
    public void run() {
        Application application = AppForegroundTracker.getApplication();
        ToastUtils.showGrayToastRes(application, R.string.less_storage_size);
    }
}
