/*
 * Main-thread step of a failed mask package download that resets the mask's stored status and
 * progress to 0, then shows the download error on the view if the view and the failure path are
 * still reachable.
 */
package unnamed;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

class DownloadFailureTask implements Runnable {
    final MakeupMaskPresenter.DownloadFailureHolder holder;

    DownloadFailureTask(MakeupMaskPresenter.DownloadFailureHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MaskStore model = holder.modelRef.get();
        MaskEntity mask = holder.maskRef.get();
        // Both weak references must still resolve; if the store or mask has been collected,
        // neither the database nor the view is touched.
        if (model != null && mask != null) {
            // 下载失败后更新数据库状态
            model.updateMaskStatus(mask, 0);
            model.saveMaskWithStatus(mask, 0);
            MaskVideoContract.MaskView updateView = holder.viewRef.get();
            String path = holder.pathRef.get();
            if (updateView != null && path != null) {
                updateView.showMaskError(mask, path);
            }
        }
    }
}
