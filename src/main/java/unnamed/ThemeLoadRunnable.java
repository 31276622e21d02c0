/*
 * Background task behind loadCategoriesFromAssets. If the preference flag for the current theme id
 * is already set, it rebuilds the repository's categories from the database. Otherwise it unpacks
 * the bundled assets, saves the parsed categories and sets the flag. In both cases it ends by
 * passing repository.categories to the callback.
 */
package unnamed;

import unnamed.TextureThemeDataSource.ErrorListCallback;
import android.content.res.AssetManager;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

import java.util.List;

class ThemeLoadRunnable implements Runnable {
    final ThemeRepositoryImpl repository;
    final AssetManager assets;
    final ErrorListCallback callback;

    ThemeLoadRunnable(ThemeRepositoryImpl themeRepo, AssetManager manager, ErrorListCallback c) {
        repository = themeRepo;
        assets = manager;
        callback = c;
    }

    @Override
    public void run() {
        final boolean hasCache = repository.hasCache();
        if (hasCache) {
            List<TextureCategoryEntity> data = TextureThemeDbManager.getInstance().loadCategories();
            repository.fillCategories(data);
        } else {
            List<TextureCategoryEntity> preSelect = repository.extractAssets(assets);
            repository.saveCategories(preSelect);
            // The flag is set only after saving, so if the task throws before this point, the next
            // run unpacks again.
            repository.saveThemeFlag(true);
        }
        callback.onLoaded(repository.categories);
    }
}
