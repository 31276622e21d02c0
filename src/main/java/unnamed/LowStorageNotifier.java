/*
 * Runnable that shows the less_storage_size gray toast; EmoticonManager posts it to the main
 * thread when storage lacks space.
 */
package unnamed;

import com.renvozo.shanliao.R;

class LowStorageNotifier implements Runnable {
    final EmoticonManager manager;

    LowStorageNotifier(EmoticonManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);

    }
}
