/*
 * Runnable that shows the low-storage gray toast using the application context.
 */
package unnamed;

import com.renvozo.shanliao.R;

/* 显示空间不足消息 */
final class LessStorageToast6 implements Runnable {
  @Override
  public void run() {
    ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
  }
}
