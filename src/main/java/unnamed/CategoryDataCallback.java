/*
 * Receives the category list loaded from assets and hands it to the presenter's main thread as a
 * CategoryLoadRunnable; errors fall through to SimpleCallback's empty onError.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

import java.util.List;

class CategoryDataCallback extends TextureThemeDataSource.SimpleCallback<TextureCategoryEntity> {

    final TextureThemePresenter presenter;

    CategoryDataCallback(TextureThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(List<TextureCategoryEntity> data) {
        presenter.runOnMain(new CategoryLoadRunnable(this, data));
    }
}
