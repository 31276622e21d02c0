package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

/**
 * Leaves select mode on the drag view, then picks a random theme through the presenter.
 */
public class BlackDistrictClickListener implements View.OnClickListener {
    final DecoratePreviewImageFragment fragment;

    public BlackDistrictClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Logger3.debug("preview_decorate_image_fragment", "onBlackDistrictClick");
        DecoratePreviewImageFragment.getDragImageView(fragment).setSelectMode(false);
        DecoratePreviewImageFragment.getPresenter(fragment).pickRandomTheme();
    }
}
