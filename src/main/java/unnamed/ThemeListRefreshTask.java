package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

/**
 * Main-thread step that reports the names of the given themes through the view.
 */
class ThemeListRefreshTask implements Runnable {
    final TextureThemePresenter owner;
    final List themes;

    ThemeListRefreshTask(TextureThemePresenter p, List<TextureThemeEntity> themes) {
        this.owner = p;
        this.themes = themes;
    }

    @Override
    public void run() {
        owner.view.reportThemeNames(themes);
    }
}
