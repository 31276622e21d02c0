/*
 * Contract between a per-row theme view, which TextureThemeAdapter drives with selection,
 * interactivity and cover state, and a presenter that plays cover frame files, shows one cover
 * path or shows a whole theme.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.io.File;

public interface TextureThemeContract {
    interface ThemeView extends DataView<TextureThemeEntity> {
        void setSelected(boolean selected);
        void setInteractive(boolean interactive);
        void startCoverRotation();
        void showStaticCover();
    }

    interface ThemePresenter extends PresenterContractView<ThemeView> {
        void playCoverFiles(File[] files);
        void showCover(String path);
        void showTheme(TextureThemeEntity theme, boolean selected, boolean interactive);
    }
}
