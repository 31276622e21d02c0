package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

/**
 * Main-thread step that reports the names of loaded themes through the view.
 */
class ThemeListUpdateTask implements Runnable {
    final ThemeLoadCallback parent;
    final List themes;

    ThemeListUpdateTask(ThemeLoadCallback p, List<TextureThemeEntity> themes) {
        this.parent = p;
        this.themes = themes;
    }

    @Override
    public void run() {
        parent.owner.view.reportThemeNames(themes);
    }
}
