/*
 * Shows the low-storage toast; Logger3.logDirectory posts it to the main thread when
 * NotEnoughSpaceException is raised.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class LowStorageToast4 implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppContextHolder.getApplication(), R.string.less_storage_size);
    }
}
