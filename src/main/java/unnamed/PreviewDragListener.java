/*
 * Maps drag-view touch callbacks to presenter actions on the fragment, and the log tags do not
 * follow the callback names. Rotate end steps to the previous filter, scale start to the next
 * filter, drag end closes the theme view, and flip click returns to idle. Rotate start deletes the
 * selected item. Only the long press returns a value to the drag view.
 */
package unnamed;

import android.util.Log;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;
import com.renvozo.shanliao.app.preview.widget.DragImageView;

public class PreviewDragListener implements DragImageView.DragViewTouchListener {
    final PreviewImageFragment fragment;

    public PreviewDragListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchDown() {
        Log.i("TAG", "onEmptyTouchBegan ----------------------");
    }

    @Override
    public boolean onLongPress() {
        Logger3.debug("TAG", "onClickDragView");
        // A rapid repeat press is reported as handled (true) and does nothing else.
        if (CommonUtils.isRapidClick()) {
            return true;
        }
        // With no panel, or a panel that is not editing, the result is the presenter's
        // save-enabled flag. Otherwise the typed text is applied with the current effect id, and
        // false is returned.
        if (PreviewImageFragment.getEffectPanel(fragment) == null ||
                !PreviewImageFragment.getEffectPanel(fragment).isEditing()) {
            return PreviewImageFragment.getPresenter(fragment).isSaveEnabled();
        }
        Logger3.debug("TAG", "keyboard shown!");
        PreviewImageFragment.getPresenter(fragment).applyTextEffect(PreviewImageFragment.getEffectPanel(fragment).getEffect().getId(),
                PreviewImageFragment.getEffectPanel(fragment).getEffectText());
        return false;
    }

    @Override
    public void onDeleteClick() {
        Logger3.debug("TAG", "onClickHorizontalFlip ");
    }

    @Override
    public void onRotateStart() {
        // Rotation start removes whatever item the drag view currently has selected.
        PreviewImageFragment.getDragImageView(fragment).deleteSelected();
        Logger3.debug("TAG", "onClickTopRight");
    }

    @Override
    public void onRotateEnd() {
        Logger3.debug("preview_image_fragment", "onSwipeRight");
        PreviewImageFragment.getPresenter(fragment).previousFilter();
    }

    @Override
    public void onScaleStart() {
        Logger3.debug("preview_image_fragment", "onSwipeLeft");
        PreviewImageFragment.getPresenter(fragment).nextFilter();
    }

    @Override
    public void onScaleEnd() {
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
        Logger3.debug("preview_image_fragment", "onClickEmptyDistrict");
        PreviewImageFragment.getPresenter(fragment).closeThemeView();
    }

    @Override
    public void onFlipClick() {
        Logger3.debug("preview_image_fragment", "onAddAutoDoodleAnimationEnd====");
        PreviewImageFragment.getPresenter(fragment).returnToIdle();
    }
}
