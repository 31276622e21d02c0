/*
 * Receives categories loaded by the data source and passes them to the presenter's runOnMain
 * wrapped in a CategorySelectTask, so the view is updated there rather than from this callback.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

import java.util.List;

class CategoryLoadCallback
        extends TextureThemeDataSource.SimpleCallback<TextureCategoryEntity> {
    final TextureThemePresenter owner;

    CategoryLoadCallback(TextureThemePresenter p) {
        this.owner = p;
    }

    @Override
    public void onLoaded(List<TextureCategoryEntity> data) {
        owner.runOnMain(new CategorySelectTask(this, data));
    }
}
