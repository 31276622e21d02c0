/*
 * Forwards theme-picker events to the fragment's presenter. A refresh turns saving on, a selection
 * loads the theme, a none selection clears it, and a loaded name list updates the presenter's
 * themes. An error shows a gray toast with the no-theme tip. Every event is logged as a warning
 * under the fragment's tag.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;
import com.renvozo.shanliao.app.preview.texture.view.TextureThemeView;

import java.util.List;

public class PreviewThemeListener implements TextureThemeView.ThemeSelectionListener {
    final PreviewImageFragment fragment;

    public PreviewThemeListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Saving is enabled as soon as a theme selection begins.
     */
    @Override
    public void onRefresh() {
        PreviewImageFragment.getPresenter(fragment).setSaveEnabled(true);
    }

    @Override
    public void onThemeSelected(String packageType, String packName, long pkgId, boolean isForceReplace) {
        Logger3.warn("preview_image_fragment", "onRandom# " + packageType + ", " + packName);
        // The preview view's width and height are read when the event arrives and passed along
        // with the package fields unchanged, so the theme is loaded at the current on-screen size.
        PreviewImageFragment.getPresenter(fragment).loadTheme(PreviewImageFragment.getPreviewImageView(fragment).getWidth(),
                PreviewImageFragment.getPreviewImageView(fragment).getHeight(), packageType, packName, pkgId, isForceReplace);
    }

    @Override
    public void onError(String reason) {
        Logger3.warn("preview_image_fragment", "onRandomNone# " + reason);
        // The toast uses the fragment's host context rather than a context stored here.
        ToastUtils.showGrayToastRes(PreviewImageFragment.getHostContext(fragment), R.string.auto_doodle_no_theme_tip);
    }

    @Override
    public void onNoneSelected() {
        Logger3.warn("preview_image_fragment", "onClear#");
        PreviewImageFragment.getPresenter(fragment).clearTheme();
    }

    @Override
    public void onThemeNamesLoaded(List<String> packName) {
        Logger3.warn("preview_image_fragment", "onThemeRemove# " + packName);
        // The name list goes to the presenter as received.
        PreviewImageFragment.getPresenter(fragment).onThemesUpdated(packName);
    }
}
