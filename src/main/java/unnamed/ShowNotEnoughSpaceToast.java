/*
 * Shows the not_enough_storage_size toast; getRootDir posts it when StorageUtils2 throws
 * SDCardStateException.
 */
package unnamed;

import com.renvozo.shanliao.R;

/**
 * @className ShowNotEnoughSpaceToast
 */

class ShowNotEnoughSpaceToast implements Runnable {
  final AudioStorageHelper owner;

  ShowNotEnoughSpaceToast(AudioStorageHelper owner) {
    this.owner = owner;
  }

  @Override public void run() {
    ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(),
        R.string.not_enough_storage_size);
  }
}
