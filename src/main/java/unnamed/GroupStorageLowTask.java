/*
 * Main-thread task that shows a gray toast with the less_storage_size string.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class GroupStorageLowTask implements Runnable {

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
    }
}
