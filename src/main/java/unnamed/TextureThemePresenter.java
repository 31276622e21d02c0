/*
 * Drives the theme list screen. It shows bundled categories from assets first, then fetches
 * categories and themes from the server through the data source. View updates from callbacks are
 * wrapped in tasks posted with runOnMain, while download results go to runOnBackground. The nested
 * callback classes hold the presenter through a WeakReference and do nothing once it has been
 * collected. A theme click either marks an existing package as downloaded or starts a download.
 * saveState and restoreState keep the selected category and theme.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 纹理主题相关的数据加载到其生命周期之的管理.
 * 1、本地数据加载
 * 2、网络数据刷新、加载及显示错误提示
 */
public class TextureThemePresenter implements ThemeListContract2.ThemeListPresenter {

    private static final String TAG = TextureThemePresenter.class.getSimpleName();

    /**
     * Written by saveState and read by restoreState; both stay 0 until the first save.
     */
    private long currentCategoryId;
    private long currentThemeId;

    final String accessToken;
    final TextureThemeDataSource dataSource;
    final ThemeListContract2.ThemeListView view;

    public TextureThemePresenter(@NonNull String accessToken,
                                 @NonNull TextureThemeDataSource dataSource,
                                 @NonNull ThemeListContract2.ThemeListView view) {
        this.accessToken = accessToken;
        this.dataSource = dataSource;
        this.view = view;
        // Registers this presenter with the view during construction, before any loading starts.
        this.view.setPresenter(this);
    }

    void runOnBackground(Runnable r) {
        ThreadHelper.getInstance().execute(r);
    }

    void runOnMain(Runnable r) {
        ThreadHelper.getInstance().postToMain(r);
    }

    /**
     * Shows the loading view and starts the asset load; the chain continues through
     * CategoryDataCallback and CategoryLoadRunnable to loadCategories.
     */
    @Override
    public void hideLoading() {
        view.showLoading();
        loadCategoriesFromAssets();
    }

    public void loadCategoriesFromAssets() {
        dataSource.loadCategoriesFromAssets(AppForegroundTracker.getApplication().getAssets(), new CategoryDataCallback(this));
    }

    /**
     * 从服务器加载分类
     */
    public void loadCategories(boolean restoreSelection) {
        // ThemeWeakCallback carries restoreSelection through to onCategoriesLoaded and
        // onCategoriesError.
        dataSource.loadCategories(accessToken, new ThemeWeakCallback(this, restoreSelection));
    }

    /**
     * 更新服务器分类、主题数据成功.
     */
    private void onCategoriesLoaded(List<TextureCategoryEntity> categories, boolean restoreSelection) {
        // A null or empty server result leaves the shown data in place when restoreSelection is
        // true; otherwise DataRefreshTask runs on the main thread.
        if (null == categories || categories.size() == 0) {
            if (!restoreSelection) {
                runOnMain(new DataRefreshTask(this));
            }
        } else {
            runOnMain(new DataResetTask(this));

            // 收集需要加载主题的分类
            List<Long> updateCids = new ArrayList<>();
            int count = categories.size();
            for (int i = 0; i < count; i++) {
                TextureCategoryEntity category = categories.get(i);
                // Categories in default state need their themes fetched. Example: if only ids 4
                // and 9 of three categories are in default state, updateCids is [4, 9] and
                // loadThemes runs; with none in default state, refreshThemes gets the full list.
                if (category.isDefaultState()) {
                    updateCids.add(category.getCategoryId());
                }
            }
            if (updateCids.size() > 0) {
                loadThemes(updateCids, categories);
            } else {
                CategoryLoadCallback categoryLoadCallback = new CategoryLoadCallback(this);
                dataSource.refreshThemes(categories, categoryLoadCallback, new ThemeLoadCallback(this));
            }
        }
    }

    private void onCategoriesError(String message, boolean restoreSelection) {
        // The message is always toasted; ReloadIfPresentTask is posted only when no local data was
        // shown.
        DebugHelper.showToast(AppForegroundTracker.getApplication(), message);
        if (!restoreSelection) {
            runOnMain(new ReloadIfPresentTask(this));
        }
    }

    /**
     * 加载有更新的主题
     */
    public void loadThemes(List<Long> updateCids, List<TextureCategoryEntity> categories) {
        // updateCids goes in as the data source's themeIds; the two weak callbacks post the
        // category and theme results to the main thread.
        dataSource.loadThemes(accessToken, updateCids, categories, new CategoryWeakCallback(this), new ThemeListWeakCallback(this));
    }

    /**
     * onError toasts through the application object, so errors still show after the presenter is
     * collected.
     */
    static class CategoryWeakCallback implements TextureThemeDataSource.ErrorListCallback<TextureCategoryEntity> {

        private WeakReference<TextureThemePresenter> presenterRef;

        CategoryWeakCallback(TextureThemePresenter presenter) {
            presenterRef = new WeakReference<TextureThemePresenter>(presenter);
        }

        @Override
        public void onLoaded(List<TextureCategoryEntity> data) {
            TextureThemePresenter presenter = presenterRef.get();
            if (null != presenter) {
                presenter.showCategories(data);
            }
        }

        @Override
        public void onError(String message) {
            DebugHelper.showToast(AppForegroundTracker.getApplication(), message);
        }
    }

    static class ThemeListWeakCallback implements TextureThemeDataSource.ListCallback<TextureThemeEntity> {

        private WeakReference<TextureThemePresenter> presenterRef;

        ThemeListWeakCallback(TextureThemePresenter presenter) {
            presenterRef = new WeakReference<TextureThemePresenter>(presenter);
        }

        @Override
        public void onLoaded(List<TextureThemeEntity> data) {
            TextureThemePresenter presenter = presenterRef.get();
            if (null != presenter) {
                presenter.showThemes(data);
            }
        }

    }

    private void showCategories(List<TextureCategoryEntity> categories) {
        // A null list is dropped here, whereas showThemes passes null on to ThemeListRefreshTask.
        if (null != categories) {
            runOnMain(new CategoryListUpdateTask(this, categories));
        }
    }

    private void showThemes(List<TextureThemeEntity> themes) {
        runOnMain(new ThemeListRefreshTask(this, themes));
    }

    @Override
    public void onCategoryChanged(long categoryId) {
        List<TextureThemeEntity> themes = dataSource.getThemesByCategory(categoryId);
        view.showThemes(themes);
    }

    @WorkerThread
    public void onThemeDownloadResult(String fileName, boolean isSuccess) {
        postThemeDownloadResult(fileName, isSuccess);
    }

    private void postThemeDownloadResult(String fileName, boolean isSuccess) {
        runOnBackground(new RandomThemeSelectTask(this, fileName, isSuccess));
    }

    /**
     * True when the list has exactly one element, or when all its elements share one themeId, with
     * null ids counting as one shared value. Examples: [5, 5, 5] gives true, [5, 7] gives false,
     * [null, null] gives true, [null, 5] gives false, and an empty list gives false.
     */
    boolean hasSingleThemeId(List<TextureThemeEntity> themes) {
        boolean isSpecial = true;
        int size = themes.size();
        if (size != 1) {
            LongSparseArray<TextureThemeEntity> target = new LongSparseArray<>(size);
            boolean hasNullId = false;
            for (int i = 0; i < size; i++) {
                TextureThemeEntity theme = themes.get(i);
                Long themeId = theme.getThemeId();
                if (null == themeId) {
                    hasNullId = true;
                } else {
                    target.put(themeId, theme);
                }
            }
            isSpecial = (target.size() + (hasNullId ? 1 : 0) == 1);
        }
        return isSpecial;
    }

    /**
     * 应用主题选中状态。
     *
     * @param selectedTheme 选中的主题
     */
    final void applyThemeSelection(TextureThemeEntity selectedTheme, List<TextureThemeEntity> themes, boolean needCheck) {
        // needCheck reaches ThemeSelectRunnable unchanged as selectAfterLoad.
        runOnMain(new ThemeSelectRunnable(this, selectedTheme, themes, needCheck));
    }

    void showMessage(String message) {
        runOnMain(new ErrorShowRunnable(this, message));
    }

    @Override
    public boolean isThemeDownloaded(TextureThemeEntity theme) {
        // State 2000 is the value this class treats as downloaded.
        return 2000 == theme.getState();
    }

    /**
     * 该主题是否已下载.
     *
     * @param theme 待检测的主题
     * @return true 代表已下载, false 代表未下载。
     */
    @Override
    public boolean checkThemeFileExists(TextureThemeEntity theme) {
        // A missing package file resets the theme to state 1000 in the data source and in the
        // view, then tells the user; the return value is whether the file exists.
        boolean isSelected = FileUtils.fileExists(theme.getPackageFileName());
        if (!isSelected) {
            Long themeId = theme.getThemeId();
            dataSource.updateThemeState(themeId, 1000);
            view.setThemeState(themeId, 1000);
            view.showThemeFileMissing();
        }
        return isSelected;
    }

    /**
     * 准备下载当前选中的主题。
     */
    @Override
    public void onThemeClick(TextureThemeEntity theme) {
        String packageUrl = theme.getPackageUrl();
        // Themes without a package URL and themes that are already downloading are ignored.
        if (TextUtils.isEmpty(packageUrl)) {
            return;
        }

        if (theme.isDownloading()) {
            Logger.warn(TAG, "downloadTheme# Theme is downloading, packageUrl = " + packageUrl);
            return;
        } else {
            Logger.warn(TAG, "downloadTheme# packageUrl = " + packageUrl);
        }

        // A null theme id falls back to 0 for the state and progress calls.
        long themeId = theme.getThemeId() != null ? theme.getThemeId() : 0L;
        String path = theme.getPackageFileName();

        dataSource.setThemeState(themeId, 0);
        view.setThemeProgress(themeId, 0);

        String fileName = ThemePathUtils.getFileName(packageUrl);
        String destFilePath = ThemePathUtils.getThemeRootDir() + fileName;

        // If the package file is already there, progress jumps to 100 and the theme is marked 2000
        // without a download. Otherwise DownloadManager fetches packageUrl into the theme root
        // directory, and FileDownloadListener reports back.
        if (FileUtils.fileExists(path)) {
            dataSource.setThemeState(themeId, 100);
            view.setThemeProgress(themeId, 100);
            dataSource.updateThemeState(themeId, 2000);
            view.setThemeState(themeId, 2000);
        } else {
            DownloadManager.getInstance().download(packageUrl, fileName, destFilePath, false, false, new FileDownloadListener(this, fileName, themeId));
        }
    }

    public void setItemClickEnabled(boolean isEnable) {
        view.setThemeListItemClickEnable(isEnable);
    }

    public void onViewShown() {
        view.clearThemeSelection();
    }

    public void release() {
        dataSource.clearAll();
        view.stopCoverRotation();
    }

    public void saveState() {
        // Captures the view's selection so that restoreState can reload that category's themes and
        // reselect the theme.
        currentCategoryId = view.getCurrentCategoryId();
        currentThemeId = view.getCurrentThemeId();
        Logger.debug(TAG, currentCategoryId + "/save/" + currentThemeId);
    }

    public void restoreState() {
        Logger.debug(TAG, currentCategoryId + "/restore/" + currentThemeId);
        List<TextureThemeEntity> themes = dataSource.getThemesByCategory(currentCategoryId);
        view.loadThemes(currentCategoryId, currentThemeId, themes);
    }

    /**
     * Keeps the restoreSelection value of the loadCategories call that created it, so each result
     * is handled with the flag of its own request.
     */
    static class ThemeWeakCallback implements TextureThemeDataSource.ErrorListCallback<TextureCategoryEntity> {

        private WeakReference<TextureThemePresenter> presenterRef;
        private boolean restoreSelection;

        ThemeWeakCallback(TextureThemePresenter presenter, boolean restoreSelection) {
            presenterRef = new WeakReference<TextureThemePresenter>(presenter);
            this.restoreSelection = restoreSelection;
        }

        @Override
        public void onLoaded(List<TextureCategoryEntity> data) {
            TextureThemePresenter presenter = presenterRef.get();
            if (null != presenter) {
                presenter.onCategoriesLoaded(data, restoreSelection);
            }
        }

        @Override
        public void onError(String message) {
            TextureThemePresenter presenter = presenterRef.get();
            if (null != presenter) {
                presenter.onCategoriesError(message, restoreSelection);
            }
        }

    }
}
