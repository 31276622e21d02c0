/*
 * Holder for one theme item in the list. It draws the selection mask, badge, progress bar and
 * cover, and cross-fades preview images while the theme is selected. It pairs with
 * CoverPresenterImpl: showTheme asks the presenter for either a rotation or a static cover, and
 * the presenter answers with playCoverFiles or showCover. Rotation uses two infinite, reversing
 * alpha animators on stacked images whose listeners draw from the shared coverIndex. showCover
 * tears the animators down and resets the index and counters.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class ThemeViewHolder extends TextureThemeAdapter.BaseViewHolder
        implements TextureThemeContract.ThemePresenter {
    /**
     * Must be set via setPresenter before showTheme is called.
     */
    private TextureThemeContract.ThemeView presenter;
    private ImageView selectionView;
    /**
     * 底层图片
     */
    ImageView underlayView;
    /**
     * 顶层图片
     */
    ImageView coverView;
    private ImageView badgeView;
    private ProgressBar progressBar;

    private DisplayImageOptions displayOptions;
    /**
     * 有多个预览图轮播的动画
     */
    private ObjectAnimator coverAnimator;
    private ObjectAnimator underlayAnimator;
    /**
     * 预览图轮播时的索引
     */
    private int coverIndex = -1;
    /**
     * 底层预览图轮播次数
     */
    int underlayToggleCount;
    /**
     * 顶层预览图轮播次数
     */
    int coverToggleCount;

    public ThemeViewHolder(View itemView, DisplayImageOptions options) {
        super(itemView);
        selectionView = (ImageView) itemView.findViewById(R.id.texture_theme_cover_selection_iv);
        underlayView = (ImageView) itemView.findViewById(R.id.texture_theme_cover_underlay_iv);
        coverView = (ImageView) itemView.findViewById(R.id.texture_theme_cover_iv);
        badgeView = (ImageView) itemView.findViewById(R.id.texture_theme_bottom_right_badge_iv);
        progressBar = (ProgressBar) itemView.findViewById(R.id.texture_theme_download_percent_pb);

        this.displayOptions = options;
    }

    /**
     * Only state 2000 applies interactive and can show the selected badge and rotation. Every
     * other state forces the item enabled and shows the static cover, plus either the progress bar
     * or the download badge.
     */
    @Override
    public void showTheme(TextureThemeEntity data, boolean selected, boolean interactive) {
        selectionView.setSelected(selected);
        // This first load may be replaced by showStaticCover or by the rotation listeners.
        ImageLoader.getInstance().displayImage(data.getCoverUrl(), coverView, displayOptions);

        if (data.getState() == 2000) {
            itemView.setEnabled(interactive);

            progressBar.setVisibility(View.GONE);
            if (selected) {
                selectionView.setBackgroundResource(R.drawable.texture_theme_list_item_bg);
                badgeView.setVisibility(View.VISIBLE);

                String uri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.texture_theme_random_ic_normal));
                ImageLoader.getInstance().displayImage(uri, badgeView);
                // Starts the preview rotation only for the selected theme; every other branch
                // stops it through showStaticCover().
                presenter.startCoverRotation();
            } else {
                selectionView.setBackgroundResource(0);
                badgeView.setVisibility(View.GONE);

                // 加载缩略图
                presenter.showStaticCover();
            }
        } else {
            itemView.setEnabled(true);
            // 加载缩略图
            presenter.showStaticCover();

            selectionView.setBackgroundResource(0);

            final int percent = data.getDownloadedPercent();
            // The repository's setThemeState sets this flag along with the percent, and
            // updateThemeState clears it.
            if (data.isDownloading()) {
                badgeView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(percent);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                String downloadUri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.texture_theme_download_ic_normal));
                ImageLoader.getInstance().displayImage(downloadUri, badgeView);
            }
        }
    }

    /**
     * 分两个组循环的显示封面的预览图，
     * 形成逐渐的过渡效果
     *
     * @param files 文件列表
     */

    @Override
    public void playCoverFiles(final File[] files) {
        // 封面图的预览图动画
        if (coverAnimator == null) {
            // Animators and their listeners are built only while null. The files captured here
            // stay in use until showCover sets the animators back to null.
            coverAnimator = ObjectAnimator.ofFloat(coverView, View.ALPHA, 1, 0.01f);
            coverAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            coverAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            // Both fades take 1800 ms in step: the top goes from 1 to 0.01 while the underlay goes
            // from 0.01 to 1, so one image shows through as the other fades.
            coverAnimator.setDuration(1800L);
            coverAnimator.addListener(new CoverAnimationListener(ThemeViewHolder.this, files));
        }
        // 底层图片随顶层图片淡出而逐渐显露出来
        if (underlayAnimator == null) {
            underlayAnimator = ObjectAnimator.ofFloat(underlayView, View.ALPHA, 0.01f, 1);
            underlayAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            underlayAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            underlayAnimator.setDuration(1800L);
            underlayAnimator.addListener(
                    new UnderlayAnimationListener(ThemeViewHolder.this, files));
        }
        // The underlay is visible only during rotation; showCover hides it again.
        underlayView.setVisibility(View.VISIBLE);
        // The cover starts first, so with files a, b, c the top gets a and the underlay gets b
        // from nextCoverFile.
        coverAnimator.start();
        underlayAnimator.start();
    }

    /**
     * Advances the shared index and wraps to 0 past the end, so with three files the indices go 0,
     * 1, 2, 0. Callers pass at least two files, as startCoverRotation requires.
     */
    final File nextCoverFile(File[] files) {
        coverIndex++;
        if (coverIndex < 0 || coverIndex > files.length - 1) {
            coverIndex = 0;
        }
        return files[coverIndex];
    }

    /**
     * 停止预览图轮播，显示给定路径的封面图
     */
    @Override
    public void showCover(String path) {
        Logger3.debug("ThemeViewHolder", "stopCoverAnimation====");
        // Listeners are removed before cancel and end so that no callback loads another image.
        // Nulling the animators makes the next playCoverFiles build new ones with new files.
        if (coverAnimator != null) {
            coverAnimator.removeAllListeners();
            coverAnimator.cancel();
            coverAnimator.end();
            coverAnimator = null;
        }
        if (underlayAnimator != null) {
            underlayAnimator.removeAllListeners();
            underlayAnimator.cancel();
            underlayAnimator.end();
            underlayAnimator = null;
        }
        // Resetting here lets the next rotation start from the first file with both counters at 0.
        // Alpha goes back to 1 because cancelling leaves the views mid-fade.
        coverIndex = -1;
        coverToggleCount = 0;
        underlayToggleCount = 0;
        underlayView.setAlpha(1f);
        underlayView.setVisibility(View.GONE);
        coverView.setAlpha(1f);

        // A null or empty path only resets the views, and coverView keeps its current image.
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().displayImage(path, coverView, displayOptions);
        }
    }

    @Override
    public void setPresenter(TextureThemeContract.ThemeView presenter) {
        this.presenter = presenter;
    }

    public TextureThemeContract.ThemeView getPresenter() {
        return presenter;
    }
}
