package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.io.File;

/**
 * Contract between a theme cover row and its presenter.
 */
public interface TextureThemeContract {
    interface ThemeView extends DataView<TextureThemeEntity> {
        void setLoadingVisible(boolean visible);
        void setInteractive(boolean interactive);
        void showEmpty();
        void stopLoading();
    }

    interface ThemePresenter extends PresenterContractView<ThemeView> {
        void onFilesLoaded(File[] files);
        void onPathResolved(String resolvedPath);
        void onThemeSelected(TextureThemeEntity theme, boolean selected, boolean reverse);
    }
}
