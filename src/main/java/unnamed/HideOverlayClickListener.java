/*
 * Dismisses the guide layout on click by setting it GONE, which also frees its layout space, so
 * the guide no longer receives touches.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

public class HideOverlayClickListener implements View.OnClickListener {
    final DecoratePreviewImageFragment fragment;

    public HideOverlayClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DecoratePreviewImageFragment.getGuideLayout(fragment).setVisibility(View.GONE);
    }
}
