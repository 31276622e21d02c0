/*
 * Undoes the last doodle on click, then updates the save button and undo bar to match. Rapid
 * repeat clicks and clicks made while the GL view is absent are dropped. When the presenter has a
 * preview bitmap, the undo uses it as its base.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

public class SaveClickListener implements View.OnClickListener {
    final DecoratePreviewImageFragment fragment;

    public SaveClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isRapidClick() || DecoratePreviewImageFragment.getGlView(fragment) == null) {
            return;
        }
        final Bitmap bitmap = DecoratePreviewImageFragment.getPresenter(fragment).getPreviewBitmap();
        if (bitmap != null) {
            DecoratePreviewImageFragment.getGlView(fragment).undoLastDoodle(bitmap);
        }
        // When saving is allowed, the save button stays enabled, and the undo bar hides once no
        // doodle points remain; otherwise saving is turned off only when the canvas is empty.
        if (DecoratePreviewImageFragment.getPresenter(fragment).isSaveEnabled()) {
            DecoratePreviewImageFragment.getDoodleSaveView(fragment).setImageResource(R.drawable.preview_doodle_save);
            DecoratePreviewImageFragment.getDoodleSaveView(fragment).setEnabled(true);
            if (DecoratePreviewImageFragment.getGlView(fragment).getDoodlePointsSize() <= 0) {
                DecoratePreviewImageFragment.getUndoLayout(fragment).setVisibility(View.GONE);
            }
        } else if (DecoratePreviewImageFragment.getGlView(fragment).getDoodlePointsSize() <= 0) {
            fragment.setDoodleSaveEnabled(false);
        }
    }
}
