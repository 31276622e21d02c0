/*
 * Receives gesture callbacks from a DragImageView on the decorate preview screen. Most callbacks
 * only log or do nothing. The ones that act go through the decorate fragment's static accessors: a
 * long press closes the edit panel, a rotate start deletes the selected item, and a flip click
 * returns the presenter to idle.
 */
package unnamed;

import android.util.Log;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;
import com.renvozo.shanliao.app.preview.widget.DragImageView;

public class DecorateDragTouchListener implements DragImageView.DragViewTouchListener {
    final DecoratePreviewImageFragment fragment;

    public DecorateDragTouchListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchDown() {
        Log.i("dragImage", "onEmptyTouchBegan ----------------------");
    }

    /**
     * Left empty, so the start of a drag causes no reaction here.
     */
    @Override
    public void onDragStart() {
    }

    @Override
    public void onScaleEnd() {
    }

    @Override
    public void onDragEnd() {
        Logger3.debug("preview_decorate_image_fragment", "onClickEmptyDistrict");
    }

    @Override
    public boolean onLongPress() {
        Logger3.debug("dragImage", "onClickDragView");
        // Tapping a sticker closes the edit panel through the presenter, and returning true
        // marks the click as handled.
        DecoratePreviewImageFragment.getPresenter(this.fragment).closeEditPanel();
        return true;
    }

    @Override
    public void onDeleteClick() {
        Logger3.debug("dragImage", "onClickHorizontalFlip ");
    }

    @Override
    public void onRotateStart() {
        // The delete runs before the log line and acts on whichever item the drag view has
        // selected at that moment.
        DecoratePreviewImageFragment.getDragImageView(this.fragment).deleteSelected();
        Logger3.debug("dragImage", "onClickTopRight");
    }

    @Override
    public void onFlipClick() {
        // The sticker's scale-in after a theme is applied has ended: the presenter is back to idle.
        DecoratePreviewImageFragment.getPresenter(this.fragment).returnToIdle();
    }

    @Override
    public void onRotateEnd() {
        Logger3.debug("preview_decorate_image_fragment", "onSwipeRight");
    }

    @Override
    public void onScaleStart() {
        Logger3.debug("preview_decorate_image_fragment", "onSwipeLeft");
    }
}
