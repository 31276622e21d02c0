/*
 * Holds one theme item's theme together with its selected and enabled flags, and drives the bound
 * view with them. setSelected, setInteractive and showData only store values; nothing is drawn
 * until hideLoading passes all three to showTheme. startCoverRotation plays the files in the
 * theme's package directory. showStaticCover shows the cover URL through showCover, which also
 * stops any rotation that is running.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.io.File;

/**
 * 主要是显示预览图
 */

public class CoverPresenterImpl implements TextureThemeContract.ThemeView {
    private final TextureThemeContract.ThemePresenter view;
    private boolean selected;
    private boolean enabled = true;

    private TextureThemeEntity theme;

    public CoverPresenterImpl(@NonNull TextureThemeContract.ThemePresenter view) {
        this.view = view;
        // Registers this object with the view so the view can call startCoverRotation and
        // showStaticCover back on it.
        this.view.setPresenter(this);
    }

    @Override
    public void hideLoading() {
        // selected选中遮罩, enabled为true时可以接受点击
        view.showTheme(theme, selected, enabled);
    }

    /**
     * 更新选中状态，
     * 调用{@link #hideLoading()} 对界面进行全量更新
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 禁用状态的主题不可以点击，
     * 调用{@link #hideLoading()} 对界面进行全量更新
     */
    @Override
    public void setInteractive(boolean value) {
        this.enabled = value;
    }

    @Override
    public void startCoverRotation() {
        // 动态路径加载预览图

        String packageFilePath = theme.getPackageFilePath();
        File f = new File(packageFilePath);
        File[] coverFiles = null;
        if (f.exists() && f.isDirectory()) {
            coverFiles = f.listFiles();
        }

        // Rotation needs at least two files. When the path is not a directory, when listFiles
        // gives null, or when there is only one entry, nothing is played and the current cover
        // stays.
        if (coverFiles != null && coverFiles.length > 1) {
            view.playCoverFiles(coverFiles);
        }
    }

    @Override
    public void showStaticCover() {
        // 默认的静态图
        final String path;
        // With no theme (before showData or after showError) a null path is passed, so showCover
        // only stops the rotation and loads no image.
        if (theme != null) {
            path = theme.getCoverUrl();
        } else {
            path = null;
        }
        view.showCover(path);
    }

    /**
     * Clears the theme and restores the default flags, then stops any running rotation through
     * showStaticCover().
     */
    @Override
    public void showError() {
        theme = null;
        selected = false;
        enabled = true;
        showStaticCover();
    }

    @Override
    public void showData(TextureThemeEntity theme) {
        this.theme = theme;
    }
}
