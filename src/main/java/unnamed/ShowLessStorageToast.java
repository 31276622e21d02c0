/*
 * Shows the less_storage_size toast; getRootDir posts it when StorageUtils2 throws
 * NotEnoughSpaceException.
 */
package unnamed;

import com.renvozo.shanliao.R;

/**
 * 提示空间不够
 * @className ShowLessStorageToast
 */

class ShowLessStorageToast implements Runnable {
  final AudioStorageHelper owner;

  ShowLessStorageToast(AudioStorageHelper owner) {
    this.owner = owner;
  }

  @Override public void run() {
    ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(),
        R.string.less_storage_size);
  }
}
