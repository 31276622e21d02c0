/*
 * Runnable that shows the not_enough_storage_size gray toast; EmoticonManager posts it when the
 * storage state check fails.
 */
package unnamed;

import com.renvozo.shanliao.R;

class StorageFullNotifier implements Runnable {
    final EmoticonManager manager;

    StorageFullNotifier(EmoticonManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);

    }
}
