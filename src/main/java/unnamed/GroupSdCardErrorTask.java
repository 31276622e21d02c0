/*
 * Main-thread task that shows a gray toast with the not_enough_storage_size string.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class GroupSdCardErrorTask implements Runnable {

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
    }
}
