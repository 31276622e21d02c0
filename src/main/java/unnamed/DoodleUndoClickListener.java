/*
 * Undoes the last doodle stroke using the presenter's cover bitmap, then refreshes the save button
 * and undo bar from the number of points left on the GL view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class DoodleUndoClickListener implements View.OnClickListener {
    final PreviewImageFragment fragment;

    public DoodleUndoClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A rapid click or a missing GL view makes the click do nothing.
        if (!CommonUtils.isRapidClick() && PreviewImageFragment.getMagicGlView(this.fragment) != null) {
            Bitmap undoBitmap = PreviewImageFragment.getPresenter(this.fragment).getCover();
            // Without a cover bitmap nothing is undone, but the controls below are still
            // refreshed.
            if (undoBitmap != null) {
                PreviewImageFragment.getMagicGlView(this.fragment).undoLastDoodle(undoBitmap);
            }
            // When the presenter allows saving, the save button stays enabled. Only the undo bar
            // hides, and only once no points remain.
            if (PreviewImageFragment.getPresenter(this.fragment).isSaveEnabled()) {
                PreviewImageFragment.getDoodleSaveButton(this.fragment).setImageResource(R.drawable.preview_doodle_save);
                PreviewImageFragment.getDoodleSaveButton(this.fragment).setEnabled(true);
                if (PreviewImageFragment.getMagicGlView(this.fragment).getDoodlePointsSize() <= 0) {
                    PreviewImageFragment.getDoodleUndoLayout(this.fragment).setVisibility(View.GONE);
                    return;
                }
                return;
            }
            // Otherwise saving is switched off once the last stroke is gone. With strokes left,
            // nothing changes.
            if (PreviewImageFragment.getMagicGlView(this.fragment).getDoodlePointsSize() <= 0) {
                this.fragment.setDoodleSaveEnabled(false);
            }
        }
    }
}
