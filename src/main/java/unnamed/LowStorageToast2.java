/*
 * Shows the less_storage_size gray toast on the application context; saveBitmapToAlbum posts it to
 * the main thread.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class LowStorageToast2 implements Runnable {
    @Override
	public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
	}
}
