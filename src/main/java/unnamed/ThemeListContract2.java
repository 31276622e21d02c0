package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

/**
 * Contract between the theme list screen and its presenter.
 */
public interface ThemeListContract2 {
    interface ThemeListView extends PresenterBindableView<ThemeListPresenter> {
        /**
         * 显示主题分类列表
         *
         * @param data 分类列表
         */
        void showCategories(List<TextureCategoryEntity> data);

        /**
         * 初次加载主题列表
         *
         * @param categoryId    分类
         * @param preSelectedId 预选专题
         * @param data          主题列表
         */
        void loadThemes(long categoryId, long preSelectedId, List<TextureThemeEntity> data);

        /**
         * 显示主题列表
         *
         * @param data 主题列表
         */
        void showThemes(List<TextureThemeEntity> data);

        /**
         * @param data 主题列表
         */
        void reportThemeNames(List<TextureThemeEntity> data);

        /**
         * Update the status of theme item on the
         * {@code themeId} to {@code newState}
         *
         * @param themeId  id of theme to update state
         * @param newState new state to update
         */
        void setThemeState(long themeId, int newState);


        /**
         * percent is the download progress shown for the theme with this ID.
         */
        void setThemeProgress(long themeId, int percent);

        /**
         * 刷新专题数据
         */
        void refresh();

        /**
         * 选中专题
         *
         * @param current 当前专题
         * @param data    专题列表
         */
        void selectTheme(TextureThemeEntity current, List<TextureThemeEntity> data, boolean canBatch);

        /**
         * @param errorInfo 错误信息
         */
        void showError(String errorInfo);

        void showThemeList();

        /**
         * 显示加载中，隐藏主题列表
         */
        void showLoading();

        /**
         * @return 专题的分类ID
         */
        long getCurrentCategoryId();

        /**
         * @return 专题ID
         */
        long getCurrentThemeId();

        /**
         * message describes the failure; it is not shown.
         */
        void showThemeDownloadFailed(long themeId, String message);

        void showEmptyView();

        void showThemeFileMissing();

        void clearThemeSelection();

        void stopCoverRotation();

        /**
         * When false, theme items in the list do not respond to taps.
         */
        void setThemeListItemClickEnable(boolean canClick);
    }

    interface ThemeListPresenter extends LoadingView {
        /**
         * @param categoryId 分类ID
         */
        void onCategoryChanged(long categoryId);

        /**
         * @param theme 主题
         */
        void onThemeClick(TextureThemeEntity theme);

        /**
         * @param theme 主题
         */
        boolean isThemeDownloaded(TextureThemeEntity theme);

        /**
         * Whether the theme package file exists; if not, the theme is marked as not downloaded.
         */
        boolean checkThemeFileExists(TextureThemeEntity entity);
    }
}
