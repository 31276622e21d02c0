package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

/**
 * Main-thread step that appends the given themes to the view.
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
        owner.view.appendThemes(themes);
    }
}
