/*
 * Runnable that FindCacheManager.getCacheDir posts to the main thread after a
 * NotEnoughSpaceException; it shows a toast using the manager's context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class LessStorageToast4 implements Runnable {
    final FindCacheManager owner;

    LessStorageToast4(FindCacheManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(owner.context, R.string.less_storage_size);
    }
}
