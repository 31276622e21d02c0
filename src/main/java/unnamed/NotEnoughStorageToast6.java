/*
 * Runnable that FindCacheManager.getCacheDir posts to the main thread after an
 * SDCardStateException; it shows a toast using the manager's context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class NotEnoughStorageToast6 implements Runnable {
    final FindCacheManager owner;

    NotEnoughStorageToast6(FindCacheManager obj) {
        owner = obj;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(owner.context, R.string.not_enough_storage_size);
    }
}
