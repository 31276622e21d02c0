/*
 * Contract between TextureThemePresenter and its data layer: loading categories from assets or the
 * server, fetching and refreshing themes, querying themes and changing a theme's state. Results
 * come back through ListCallback or ErrorListCallback. SimpleCallback gives empty defaults, so a
 * caller overrides only what it needs, as CategoryDataCallback does with onLoaded.
 */
package unnamed;

import android.content.res.AssetManager;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

/**
 * Main entry point for accessing texture theme data.
 */
public interface TextureThemeDataSource {

    interface ListCallback<T> {

        void onLoaded(List<T> data);
    }

    interface ErrorListCallback<T> {

        void onLoaded(List<T> data);

        void onError(String message);
    }

    abstract class SimpleCallback<T> implements ErrorListCallback<T> {

        @Override
        public void onLoaded(List<T> data) {
        }

        @Override
        public void onError(String message) {
        }
    }

    void loadCategoriesFromAssets(AssetManager assets, ErrorListCallback<TextureCategoryEntity> callback);

    void loadCategories(String accessToken, ErrorListCallback<TextureCategoryEntity> callback);

    /**
     * The presenter passes category ids as themeIds; its errorCallback shows the returned
     * categories and its callback shows the returned themes.
     */
    void loadThemes(String accessToken, List<Long> themeIds, List<TextureCategoryEntity> getCategories, ErrorListCallback<TextureCategoryEntity> errorCallback, ListCallback<TextureThemeEntity> callback);

    /**
     * 从服务器更新分类和主题**/
    void refreshThemes(List<TextureCategoryEntity> categories, ErrorListCallback<TextureCategoryEntity> errorCallback, ListCallback<TextureThemeEntity> callback);

    /**
     * 获取所有主题**/
    List<TextureThemeEntity> getAllThemes();

    /**
     * 获取指定分类下的所有主题**/
    List<TextureThemeEntity> getThemesByCategory(long categoryId);

    void clearAll();

    void setThemeState(long themeId, int state);

    /**
     * The presenter passes 0 and 100 to setThemeState alongside view progress, and 1000 or 2000 to
     * updateThemeState alongside view.setThemeState.
     */
    void updateThemeState(long themeId, int state);
}
