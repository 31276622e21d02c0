/*
 * Runnable posted to the main thread that shows the not-enough-storage toast with the stored
 * context.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.R;

final class StorageFullToastTask implements Runnable {
    final Context context;

    StorageFullToastTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(context, R.string.not_enough_storage_size);
    }
}
