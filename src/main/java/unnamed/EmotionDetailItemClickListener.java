/*
 * Drives the sticker preview on the detail grid from touch callbacks. A long press or a drag shows
 * the sticker under the finger in the shared popup. A cancel or release closes it. Plain clicks,
 * press-state changes and moves do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * Pressing and holding a sticker of the group previews it enlarged until the finger lifts.
 */
public class EmotionDetailItemClickListener implements GridPreviewTouchListener.GridTouchCallback {
    final EmotionDetailActivity activity;
    final EmotionDetail detail;
    final GridView grid;

    public EmotionDetailItemClickListener(EmotionDetailActivity activity, EmotionDetail detail, GridView grid) {
        this.activity = activity;
        this.detail = detail;
        this.grid = grid;
    }

    private void preview(View view, int position) {
        // The position comes from the touch, so it can fall outside the sticker list. A missing
        // list or an out-of-range index shows nothing.
        if (detail.getEmoticons() == null || position < 0 || position >= detail.getEmoticons().size()) {
            return;
        }
        EmotionItem item = detail.getEmoticons().get(position);
        // The group id is passed as a string, with the pressed cell as the popup's anchor.
        EmotionPopupManager.getInstance().show(item, String.valueOf(item.getGid()), view, activity);
    }

    @Override
    public void onItemClicked(View view, int position) {
    }

    /**
     * A drag shows the preview again at the new cell, so the popup follows the finger across the
     * grid.
     */
    @Override
    public void onItemDragged(View view, int position) {
        preview(view, position);
    }

    @Override
    public void onItemLongPressed(View view, int position) {
        preview(view, position);
    }

    @Override
    public void onPressStateChanged(boolean pressed) {
    }

    /**
     * Both cancel and release close the popup. Otherwise it would stay on screen after the finger
     * is gone.
     */
    @Override
    public void onTouchCanceled() {
        EmotionPopupManager.getInstance().dismiss();
    }

    @Override
    public void onTouchMoved() {
    }

    @Override
    public void onTouchReleased() {
        EmotionPopupManager.getInstance().dismiss();
    }
}
