/*
 * Runnable that shows the not-enough-storage gray toast using the application context.
 */
package unnamed;

import com.renvozo.shanliao.R;

/* 显示空间不足消息 */
final class NotEnoughStorageToast8 implements Runnable {
  @Override
  public void run() {
    ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
  }
}
