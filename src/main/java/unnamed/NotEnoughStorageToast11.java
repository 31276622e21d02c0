/*
 * Shows the not-enough-storage toast; Logger3.logDirectory posts it to the main thread when the SD
 * card state raises SDCardStateException.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class NotEnoughStorageToast11 implements Runnable {
    @Override
    public void run() {
        ToastUtils.showGrayToastRes(AppContextHolder.getApplication(), R.string.not_enough_storage_size);
    }
}
