/*
 * Receives themes loaded by the data source and passes them to runOnMain wrapped in a
 * ThemeListUpdateTask, which reports their names on the view.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

class ThemeLoadCallback implements TextureThemeDataSource.ListCallback<TextureThemeEntity> {
    final TextureThemePresenter owner;

    ThemeLoadCallback(TextureThemePresenter p) {
        this.owner = p;
    }

    @Override
    public void onLoaded(List<TextureThemeEntity> data) {
        owner.runOnMain(new ThemeListUpdateTask(this, data));
    }
}
