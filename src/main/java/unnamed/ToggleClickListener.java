/*
 * Holds only the decorate preview fragment; the clicked view is never examined, and the fragment's
 * closeDialog does all the work.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

/**
 * Any click closes the fragment's dialog.
 */
public class ToggleClickListener implements View.OnClickListener {
    final DecoratePreviewImageFragment fragment;

    public ToggleClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closeDialog();
    }
}
