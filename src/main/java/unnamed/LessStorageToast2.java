/*
 * Runnable that shows the less_storage_size gray toast through the application context.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class LessStorageToast2 implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
    }
}
