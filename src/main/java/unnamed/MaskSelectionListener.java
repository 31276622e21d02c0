/*
 * Adapter click handler for a MaskVideoCallRecycleView. A mask with status 2 is applied through
 * the view's presenter and a usage statistic is sent, while any other status starts a download
 * instead. Clearing the selection also reports usage, with the code "-1001". Statistics go to the
 * chat report when the view's type is 0 and to the video report otherwise.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;
import com.renvozo.shanliao.app.videocall.widget.MaskVideoCallRecycleView;

public class MaskSelectionListener implements MaskListAdapter.OnMaskClickListener {
    final MaskVideoCallRecycleView recycleView;

    public MaskSelectionListener(MaskVideoCallRecycleView recycleView) {
        this.recycleView = recycleView;
    }

    @Override
    public boolean onMaskSelected(MaskEntity mask, View itemView) {
        // True only when the mask was applied; starting a download returns false so the item is
        // not shown as selected.
        boolean isSelected;
        if (mask.getStatus() == 2) {
            MaskVideoCallRecycleView.peekPresenter(this.recycleView).selectMask(mask);
            isSelected = true;
            // Type 0 reports as chat and every other type as video, with the mask type sent as a
            // string.
            if (MaskVideoCallRecycleView.peekType(this.recycleView) == 0) {
                StatisticsReporter.reportMaskUsedChat(String.valueOf(mask.getType()));
            } else {
                StatisticsReporter.reportMaskUsedVideo(String.valueOf(mask.getType()));
            }
        } else {
            MaskVideoCallRecycleView.peekPresenter(this.recycleView).downloadMask(mask);
            isSelected = false;
        }

        return isSelected;
    }

    @Override
    public void onClearSelected() {
        MaskVideoCallRecycleView.peekPresenter(this.recycleView).clearMask();
        if (MaskVideoCallRecycleView.peekType(recycleView) == 0) {
            StatisticsReporter.reportMaskUsedChat("-1001");
        } else {
            StatisticsReporter.reportMaskUsedVideo("-1001");
        }
    }
}
