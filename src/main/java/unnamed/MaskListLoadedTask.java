/*
 * Main-thread step that shows a newly loaded mask list with the default entry at index 0, then
 * ends the fetch by clearing the presenter's loading flag. Nothing happens if the view or the
 * default mask has been collected.
 */
package unnamed;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.ArrayList;
import java.util.List;

class MaskListLoadedTask implements Runnable {
    final MakeupMaskPresenter.MaskListCallback callback;
    final List maskList;

    MaskListLoadedTask(MakeupMaskPresenter.MaskListCallback callback, List maskList) {
        this.callback = callback;
        this.maskList = maskList;
    }

    @Override
    public void run() {
        MaskVideoContract.MaskView displayer = callback.viewRef.get();
        if (displayer != null) {
            displayer.showLoading();
            MaskEntity defaultMask = callback.defaultMaskRef.get();
            if (defaultMask != null) {
                // The markers are set again here because hideLoading marks the default entry only
                // when cached masks existed.
                defaultMask
                        .setType(-9);
                defaultMask.setVersion(-1);
                List newList;
                // A null list becomes a one-entry list holding only the default; a non-null list
                // is changed in place, so the store's list also gains the entry.
                if (maskList == null) {
                    newList = new ArrayList();
                    newList.add(0, defaultMask);
                } else {
                    newList = maskList;
                    newList.add(0, defaultMask);
                }
                displayer.showMasks(newList);
                // 获取美妆列表完成
                MaskVideoContract.MaskPresenter presenter = callback.listenerRef.get();
                if (presenter != null) {
                    presenter.setAutoSelect(false);
                }
            }
        }
    }
}
