/*
 * Routes texture-theme events to the fragment's presenter. A chosen theme is loaded at the display
 * layout's current size, and choosing none clears the theme. A failure shows the
 * auto_doodle_no_theme_tip gray toast, and a loaded name list is only logged.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;
import com.renvozo.shanliao.app.preview.texture.view.TextureThemeView;

import java.util.List;

public class TextureThemeListener implements TextureThemeView.ThemeSelectionListener {
    final DecoratePreviewImageFragment fragment;

    public TextureThemeListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Enables saving while a random theme is being picked.
        DecoratePreviewImageFragment.getPresenter(fragment).setSaveEnabled(true);
    }

    @Override
    public void onThemeSelected(final String path, final String blackDistrict, final long audioRef, final boolean muted) {
        Logger3.warn("preview_decorate_image_fragment", "onRandom# " + path + ", " + blackDistrict);
        // Width and height are read when the callback fires, so a layout that has not been
        // measured yet passes 0 for both.
        DecoratePreviewImageFragment.getPresenter(fragment).loadTheme(DecoratePreviewImageFragment.getDisplayLayout(fragment).getWidth(), DecoratePreviewImageFragment.getDisplayLayout(fragment).getHeight(), path, blackDistrict, audioRef, muted);
    }

    @Override
    public void onError(final String tag) {
        Logger3.warn("preview_decorate_image_fragment", "onRandomNone# " + tag);
        // The toast uses the host context obtained through the fragment's static accessor.
        ToastUtils.showGrayToastRes(DecoratePreviewImageFragment.getHostContext(fragment), R.string.auto_doodle_no_theme_tip);
    }

    @Override
    public void onNoneSelected() {
        Logger3.warn("preview_decorate_image_fragment", "onClear#");
        DecoratePreviewImageFragment.getPresenter(fragment).clearTheme();
    }

    @Override
    public void onThemeNamesLoaded(final List<String> relatedTags) {
        Logger3.warn("preview_decorate_image_fragment", "onThemeRemove# " + relatedTags);
    }
}
