/*
 * Shows the not_enough_storage_size gray toast; saveBitmapToAlbum posts it to the main thread on
 * SDCardStateException.
 */
package unnamed;

import com.renvozo.shanliao.R;

final class NotEnoughStorageToast5 implements Runnable {
    @Override
	public void run() {
        ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
	}
}
