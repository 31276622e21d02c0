/*
 * Runnable posted to the main thread that shows the low-storage toast using the context it was
 * given.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.R;

final class LowStorageToastTask implements Runnable {
    final Context context;

    LowStorageToastTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
    }
}
