/*
 * Process-wide store for doodle theme categories and their themes. It keeps an in-memory category
 * list in line with the database and the unpacked theme files. Categories come from bundled assets
 * on first run via ThemeLoadRunnable, from the server, or from the database when the cache is
 * empty. refreshThemes and mergeThemes find stored themes that are no longer wanted, delete their
 * directories and report them through a ListCallback. The first-run flag is keyed by
 * currentThemeId, so setCurrentThemeId must come before hasCache or saveThemeFlag.
 */
package unnamed;

import android.content.res.AssetManager;
import android.support.annotation.WorkerThread;
import android.support.v4.util.LongSparseArray;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ThemeRepositoryImpl implements TextureThemeDataSource {
    private static final String tag = ThemeRepositoryImpl.class.getSimpleName();

    private static ThemeRepositoryImpl instance;

    /**
     * 当前主题专题分类
     */
    List<TextureCategoryEntity> categories = new ArrayList<>();

    /**
     * 当前主题ID
     */
    private long currentThemeId;

    /**
     * loadCategoriesFromAssets submits its work through this method, handing it to
     * ThreadHelper.execute.
     */
    protected void runAsync(Runnable task) {
        ThreadHelper.getInstance().execute(task);
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static ThemeRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (ThemeRepositoryImpl.class) {
                if (instance == null) {
                    instance = new ThemeRepositoryImpl();
                }
            }
        }
        return instance;
    }

    private ThemeRepositoryImpl() {

    }

    /**
     * 设置当前主题id
     *
     * @param themeId 当前主题ID
     */
    public void setCurrentThemeId(long themeId) {
        this.currentThemeId = themeId;
    }

    void saveThemeFlag(boolean value) {
        UserPreferences.setKeyPreThemeInitFlag(currentThemeId, value);
    }

    final boolean hasCache() {
        return UserPreferences.isKeyPreThemeInitFlag(currentThemeId);
    }

    /**
     * Rebuilds the cache from data, skipping null entries and attaching each category's themes
     * from the database, or an empty list when there are none. The entities in data are changed in
     * place and reused. Null data leaves the cache untouched.
     */
    void fillCategories(List<TextureCategoryEntity> data) {
        if (data != null) {
            categories.clear();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                TextureCategoryEntity categoryEntity = data.get(i);
                if (categoryEntity == null) {
                    continue;
                }
                List<TextureThemeEntity> themes = TextureThemeDbManager.getInstance().loadThemesByCategory(categoryEntity.getCategoryId());
                if (themes != null) {
                    categoryEntity.setThemes(themes);
                } else {
                    categoryEntity.setThemes(new ArrayList<TextureThemeEntity>(0));
                }
                categories.add(categoryEntity);
            }
        }
    }

    public List<TextureCategoryEntity> getCategories() {
        // Only an empty cache triggers a database load. If the database is empty too, an empty
        // list is returned and the next call queries again.
        if (categories == null || categories.size() == 0) {
            // 默认缓存中的主题分类
            List<TextureCategoryEntity> data = TextureThemeDbManager.getInstance().loadCategories();
            fillCategories(data);
        }
        return categories;
    }

    /**
     * Linear search of getCategories(), which may fill the cache first. category is reset to null
     * after each miss, so a search that runs off the end returns null.
     */
    public TextureCategoryEntity findCategory(long categoryId) {
        TextureCategoryEntity category = null;
        final List<TextureCategoryEntity> data = getCategories();
        final int size = data.size();
        for (int i = 0; i < size; i++) {
            category = data.get(i);
            final Long id = category.getCategoryId();
            if (id != null && categoryId == id) {
                break;
            }
            category = null;
        }
        return category;
    }

    @Override
    public List<TextureThemeEntity> getThemesByCategory(long categoryId) {
        List<TextureThemeEntity> data = null;
        TextureCategoryEntity category = findCategory(categoryId);
        if (category != null) {
            data = category.getThemes();
        }
        // 内存没有，使用数据库获取
        if (data == null || data.size() == 0) {
            data = TextureThemeDbManager.getInstance().loadThemesByCategory(categoryId);
        }
        return data;
    }

    @Override
    @WorkerThread
    public List<TextureThemeEntity> getAllThemes() {
        // Reads themes in state 2000 straight from the database, not from the cache; marked
        // WorkerThread, so it should not run on the main thread.
        return TextureThemeDbManager.getInstance().loadThemesByState(2000);
    }

    /**
     * In each cached category, the first theme with this id gets the new state and its downloading
     * flag cleared. The database is then updated even when no cached theme matched.
     */
    @Override
    public void updateThemeState(long themeId, int newState) {
        final int max = categories.size();
        for (int i = 0; i < max; i++) {
            final TextureCategoryEntity category = categories.get(i);
            if (category == null) {
                continue;
            }
            final List<TextureThemeEntity> themes = category.getThemes();
            if (themes == null) {
                continue;
            }
            for (int j = 0; j < themes.size(); j++) {
                final TextureThemeEntity theme = themes.get(j);
                if (theme == null) {
                    continue;
                }
                Long current = theme.getThemeId();
                if (current == null || current != themeId) {
                    continue;
                }
                theme.setState(newState);
                theme.setDownloading(false);
                break;
            }
        }
        TextureThemeDbManager.getInstance().updateThemeState(themeId, newState);
    }

    /**
     * Stores newState as the download percent and sets downloading to true, in the cache only.
     * ThemeViewHolder.showTheme reads these to draw the progress bar; nothing is written to the
     * database.
     */
    @Override
    public void setThemeState(long themeId, int newState) {
        final int max = categories.size();
        for (int i = 0; i < max; i++) {
            final TextureCategoryEntity category = categories.get(i);
            if (category == null) {
                continue;
            }
            final List<TextureThemeEntity> themes = category.getThemes();
            if (themes == null) {
                continue;
            }
            for (int j = 0; j < themes.size(); j++) {
                final TextureThemeEntity theme = themes.get(j);
                if (theme == null) {
                    continue;
                }
                Long current = theme.getThemeId();
                if (current == null || current != themeId) {
                    continue;
                }
                theme.setDownloadedPercent(newState);
                theme.setDownloading(true);
                break;
            }
        }
    }

    /**
     * 保存专题分类，
     * 刷新内存缓存
     *
     * @param data 专题分类
     */
    void saveCategories(List<TextureCategoryEntity> data) {
        // The cache becomes data itself, not a copy. All stored categories and themes are deleted
        // before the new ones are saved, so themes of categories absent from data are gone
        // afterwards. Null data changes nothing.
        if (data != null) {
            categories = data;// 刷新内存缓存

            TextureThemeDbManager.getInstance().deleteAllCategories();
            TextureThemeDbManager.getInstance().saveCategories(data);

            TextureThemeDbManager.getInstance().deleteAllThemes();
            for (int i = 0; i < data.size(); i++) {
                TextureCategoryEntity category = data.get(i);
                List<TextureThemeEntity> themes = category.getThemes();
                if (themes != null) {
                    TextureThemeDbManager.getInstance().saveThemes(themes);
                }
            }
        }
    }

    /**
     * 异步解压本地主题，对属性列表、涂鸦主题进行解析，
     * 保存到本地文件、数据库、以及内存中
     *
     * @param manager  管理器
     * @param callback 回调介面
     */
    @Override
    public void loadCategoriesFromAssets(final AssetManager manager,
                                         final ErrorListCallback<TextureCategoryEntity> callback) {
        // Returns at once; the callback fires from the ThemeLoadRunnable task.
        runAsync(new ThemeLoadRunnable(this, manager, callback));
    }

    /**
     * 网络获取专题分类
     *
     * @param url      分类请求路由
     * @param callback 回调
     */
    @Override
    public void loadCategories(String url,
                               final ErrorListCallback<TextureCategoryEntity> callback) {
        // The response listener tags versions and reports to the callback; neither listener
        // changes this repository's cache.
        TextureThemeHttp.fetchCategories(url,
                new ThemeCategoryResponseListener(this, callback),
                new ThemeCategoryErrorListener(this, callback));
    }

    /**
     * 更新专题分类，
     * 删除不再属于这些分类的主题
     */
    @Override
    public void refreshThemes(List<TextureCategoryEntity> data,
                              final ErrorListCallback<TextureCategoryEntity> callback, ListCallback<TextureThemeEntity> removeTheme) {
        // 移除更新后不再需要的主题
        final List<Long> categories = new ArrayList<>(data.size());
        // This local list of ids hides the categories field. this.categories below refers to the
        // cache.
        for (int i = 0, size = data.size(); i < size; i++) {
            categories.add(data.get(i).getCategoryId());
        }
        // Themes outside the new ids are loaded before their rows are deleted, because their
        // package paths are still needed to delete their files.
        List<TextureThemeEntity> themes = TextureThemeDbManager.getInstance().loadThemesNotIn(categories);
        // 移除数据库条目
        TextureThemeDbManager.getInstance().deleteThemesNotIn(categories);
        removeThemeFiles(themes, removeTheme);
        // 更新仍有效的专题分类
        TextureThemeDbManager.getInstance().deleteAllCategories();
        TextureThemeDbManager.getInstance().saveCategories(data);
        fillCategories(data);// 刷新专题分类
        callback.onLoaded(this.categories);
    }

    @Override
    public void loadThemes(String url, final List<Long> categoryIds,
                           final List<TextureCategoryEntity> data,
                           final ErrorListCallback<TextureCategoryEntity> callback,
                           final ListCallback<TextureThemeEntity> removeTheme) {
        TextureThemeHttp.fetchThemes(url, categoryIds,
                new ThemeCategoryLoadedHandler(this, categoryIds, removeTheme, data, callback),
                new ThemeCategoryErrorHandler(this, callback));
    }

    @Override
    public void clearAll() {
        // Cancels pending requests only; the cache and database are left as they are.
        TextureThemeHttp.cancelCategoryRequests();
        TextureThemeHttp.cancelThemeRequests();
    }

    /**
     * 对比数据库中这些分类的旧主题与新主题，
     * 删除已失效主题的文件
     *
     * @param categoryIds 更新后的分类专题ID
     * @param removeTheme 新获取的主题
     */
    void mergeThemes(List<Long> categoryIds, List<TextureThemeEntity> removeTheme,
                     ListCallback<TextureThemeEntity> callback) {
        // Old themes in these categories are keyed by id. A new theme whose old one has the same
        // package file name is kept and takes the old state. If the file name changed, it is reset
        // to 1000. Example: old A(a.zip), B(b.zip), C(c.zip) and new A(a.zip), B(b2.zip) leaves B
        // and C in the map, and their old directories are deleted. No old themes means nothing
        // happens.
        List<TextureThemeEntity> oldThemes = TextureThemeDbManager.getInstance().loadThemesIn(categoryIds);
        if (oldThemes != null && oldThemes.size() > 0) {
            int max = oldThemes.size();
            LongSparseArray<TextureThemeEntity> map = new LongSparseArray<>(max);
            for (int i = 0; i < max; i++) {
                final TextureThemeEntity themeEntity = oldThemes.get(i);
                map.put(themeEntity.getThemeId(), themeEntity);
            }

            // With no new list, every old theme in these categories stays a removal candidate.
            if (removeTheme != null) {
                List<Long> exclude = new ArrayList<>();
                max = removeTheme.size();
                for (int i = 0; i < max; i++) {
                    TextureThemeEntity entity = removeTheme.get(i);
                    Long newId = entity.getThemeId();
                    TextureThemeEntity oldEntity = map.get(newId);
                    if (oldEntity != null) {
                        // 沿用旧主题的状态
                        entity.setState(oldEntity.getState());
                        String packagePath = entity.getPackageUrl();
                        String oldFileName = oldEntity.getPackageUrl();
                        // 包名未变，保留该主题
                        if (!isNameChanged(packagePath, oldFileName)) {
                            exclude.add(newId);
                            continue;
                        }
                        // 包名已变，重置状态
                        entity.setState(1000);
                    }
                }
                for (int i = 0; i < exclude.size(); i++) {
                    map.remove(exclude.get(i));
                }
            }
            // An id that also appears in the database under a category outside categoryIds is
            // taken out of the map, so that theme is not deleted.
            List<TextureThemeEntity> dbRemove = TextureThemeDbManager.getInstance().loadThemesNotIn(categoryIds);
            List<Long> ignore = new ArrayList<>();
            if (dbRemove != null) {
                for (int i = 0, size = dbRemove.size(); i < size; i++) {
                    TextureThemeEntity entity = dbRemove.get(i);
                    Long oldId = entity.getThemeId();
                    TextureThemeEntity oldEntity = map.get(oldId);
                    if (oldEntity != null) {
                        ignore.add(oldId);
                    }
                }
                for (int i = 0; i < ignore.size(); i++) {
                    map.remove(ignore.get(i));
                }
            }
            // 移除失效的主题
            removeThemes(map, callback);
        }
    }

    /**
     * Compares only the last path segment: "x/a.zip" and "y/a.zip" count as unchanged.
     */
    private boolean isNameChanged(String packagePath, String oldFileName) {
        packagePath = ThemePathUtils.getFileName(packagePath);
        String oldName = ThemePathUtils.getFileName(oldFileName);
        return !packagePath.equals(oldName);
    }

    /**
     * 删除无效主题的文件
     *
     * @param removeTheme 删除的主题
     * @param callback    向上传递回调消息
     */
    private void removeThemes(LongSparseArray<TextureThemeEntity> removeTheme,
                              ListCallback<TextureThemeEntity> callback) {
        // Deletes each entry's directory at getPackageFileName, then reports every entry in one
        // onLoaded call. A null or empty map gives no callback.
        if (removeTheme != null && removeTheme.size() != 0) {
            final int itemSize = removeTheme.size();
            final List<TextureThemeEntity> items = new ArrayList<>(itemSize);
            for (int i = 0; i < removeTheme.size(); i++) {
                TextureThemeEntity entity = removeTheme.valueAt(i);
                items.add(entity);
                String path = entity.getPackageFileName();
                Logger3.warn(tag, "onRemoveTheme map# " + path);
                // 删除文件夹
                FileUtils.deleteDirectory(new File(path));
            }
            if (callback != null) {
                callback.onLoaded(items);
            }
        }
    }

    /**
     * 删除无效主题的文件
     *
     * @param items    删除的主题
     * @param callback 向上传递回调消息
     */
    private void removeThemeFiles(List<TextureThemeEntity> items,
                                  ListCallback<TextureThemeEntity> callback) {
        // Same as removeThemes but for a list; the callback receives the list that was passed in.
        if (items != null && items.size() != 0) {
            final int itemSize = items.size();
            for (int i = 0; i < itemSize; i++) {
                TextureThemeEntity entity = items.get(i);
                String path = entity.getPackageFileName();
                Logger3.warn(tag, "onRemoveTheme array# " + path);
                // 删除文件夹
                FileUtils.deleteDirectory(new File(path));
            }
            if (callback != null) {
                callback.onLoaded(items);
            }
        }
    }

    /**
     * 解压assets中的主题包，拷贝封面图，
     * 并解析出专题分类
     *
     * @param manager 管理器
     * @return 解压后的专题分类
     */
    List<TextureCategoryEntity> extractAssets(AssetManager manager) {
        // 删除旧主题后重新解压
        extractThemeZips(manager);
        // Order: unpack the zips, copy the covers, then parse the config with the cover directory
        // path. Parsing runs whether or not the earlier steps succeeded.
        copyCovers(manager);

        return parseCategoryConfig(manager);
    }

    /**
     * 删除旧的主题目录后，
     * 解压assets中的.zip主题包
     *
     * @param assets 管理器
     * @return true if successful
     */
    private boolean extractThemeZips(AssetManager assets) {
        boolean flag = false;
        try {
            // Only .zip entries directly under doodle_theme are unpacked, and each one's old
            // directory is deleted first so files from an older package do not remain. true means
            // the listing worked; an IOException stops the loop and gives false.
            String[] fileNames = assets.list(ThemePathUtils.DOODLE_THEME_DIR);
            if (fileNames != null) {
                for (String name : fileNames) {
                    String assetFull = ThemePathUtils.DOODLE_THEME_DIR + File.separator + name;
                    if (name.endsWith(".zip")) {
                        ThemePathUtils.deleteTheme(name);
                        // 解压缩到主题根目录
                        String rootDir = ThemePathUtils.getThemeRootDir();
                        ZipUtils.unzipAsset(assets, assetFull, rootDir);
                    }
                }
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 拷贝专题的缩略图
     */
    private boolean copyCovers(AssetManager manager) {
        boolean flag = false;
        String assetsCover = ThemePathUtils.DOODLE_THEME_DIR + File.separator + "cover";
        String coverDir = ThemePathUtils.getCoverDir();
        try {
            // Each cover is copied under the same name into the theme root's cover directory.
            String[] covers = manager.list(assetsCover);
            if (covers != null) {
                for (String cover : covers) {
                    FileUtils.copyAsset(manager, assetsCover + File.separator + cover, coverDir + File.separator + cover);
                }
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    private List<TextureCategoryEntity> parseCategoryConfig(AssetManager manager) {
        // 配置文件
        String configFull = ThemePathUtils.DOODLE_THEME_DIR + File.separator + "theme_category_config.json";
        List<TextureCategoryEntity> parsed = null;
        try {
            // The whole config is read as UTF-8. If it cannot be opened or read, the result is
            // null, which saveCategories ignores.
            InputStream fis = manager.open(configFull);
            byte[] bytes = FileUtils.readStreamBytes(fis);
            String json = new String(bytes, "UTF-8");
            String coverDir = ThemePathUtils.getCoverDir();
            parsed = TextureEntityParser.parseCategories(json, coverDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parsed;
    }

}
