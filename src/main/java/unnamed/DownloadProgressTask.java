/*
 * Main-thread step that turns a download's byte counts into a whole percentage and saves it as the
 * mask's progress, provided the store and mask are still reachable.
 */
package unnamed;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

class DownloadProgressTask  implements Runnable {
    final MakeupMaskPresenter.DownloadProgressHolder holder;

    DownloadProgressTask(MakeupMaskPresenter.DownloadProgressHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Multiplies before dividing so integer division keeps precision, e.g. 350 of 1000 bytes
        // gives 35000 / 1000 = 35.
        int progress = (int) ((holder.currentSize * 100) / holder.totalSize);
        MaskStore model = holder.modelRef.get();
        MaskEntity mask = holder.maskRef.get();
        if (model != null && mask != null) {
            model
                    .saveMaskWithStatus(mask, progress);
        }
    }
}
