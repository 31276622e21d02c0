/*
 * Shows the low-storage toast. ShareCoverHelper posts it to the main thread when getStorageDir
 * throws NotEnoughSpaceException.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.R;

final class LessStorageToast3 implements Runnable {
    final Context context;

    LessStorageToast3(final Context sdCardContext) {
        context = sdCardContext;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
    }
}
