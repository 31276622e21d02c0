/*
 * Main-thread task posted by TextureThemePresenter.applyThemeSelection that asks the view to
 * select one theme within a list.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

/**
 * Selects a theme on the main thread. The flag is passed through unchanged.
 */
class ThemeSelectRunnable implements Runnable {

    final TextureThemePresenter presenter;
    final TextureThemeEntity theme;
    /**
     * A raw List; applyThemeSelection supplies a List of TextureThemeEntity.
     */
    final List themes;
    /**
     * Holds applyThemeSelection's needCheck argument under this name.
     */
    final boolean selectAfterLoad;

    ThemeSelectRunnable(TextureThemePresenter presenter, TextureThemeEntity theme, List themes, boolean selectAfterLoad) {
        this.presenter = presenter;
        this.theme = theme;
        this.themes = themes;
        this.selectAfterLoad = selectAfterLoad;
    }

    @Override
    public void run() {
        presenter.view.selectTheme(theme, themes, selectAfterLoad);
    }

}
