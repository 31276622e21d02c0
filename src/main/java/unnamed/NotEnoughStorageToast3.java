/*
 * Shows the not-enough-storage toast. ShareCoverHelper posts it to the main thread when
 * getStorageDir throws SDCardStateException.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.R;

final class NotEnoughStorageToast3 implements Runnable {
    final Context context;

    NotEnoughStorageToast3(final Context sdCardContext) {
        context = sdCardContext;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(context, R.string.not_enough_storage_size);
    }
}
