/*
 * Implements the theme-list view side of ThemeListContract2: the presenter pushes categories,
 * themes, loading and empty states, and download progress into two horizontal RecyclerViews and a
 * status TextView. Taps on either list reach adapter click listeners built with this view.
 * Per-theme updates look up the entity in themeAdapter by theme id, change it in place and call
 * updateTheme. initViews runs in both constructors because most methods use the views and adapters
 * it creates.
 */
package com.renvozo.shanliao.app.preview.texture.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppForegroundTracker;
import unnamed.Logger3;
import unnamed.TextureCategoryAdapter;
import unnamed.TextureCategoryClickListener;
import unnamed.TextureThemeAdapter;
import unnamed.TextureThemeClickListener;
import unnamed.ThemeListContract2;
import unnamed.ThemePathUtils;
import unnamed.ToastUtils;

/**
 * Shows a horizontal category strip and a horizontal theme strip. Most results are forwarded to
 * ThemeSelectionListener, and every listener call is skipped while it is null, except in
 * reportThemeNames.
 */
public class TextureThemeView extends RelativeLayout implements ThemeListContract2.ThemeListView {

  private static final String TAG = TextureThemeView.class.getSimpleName();
  private RecyclerView categoryList;
  private RecyclerView themeList;
  private TextView emptyText;
  private TextureCategoryAdapter categoryAdapter;
  private TextureThemeAdapter themeAdapter;
  /**
   * Stored by setPresenter and read only through the static getPresenter.
   */
  private ThemeListContract2.ThemeListPresenter presenter;

  // 设置Theme点击监听器，保存外部传入的监听器对象
  private ThemeSelectionListener listener;
  /**
   * Only one listener is held; a later call replaces the earlier one.
   */
  public void setRandomListener(ThemeSelectionListener listener) {
    this.listener = listener;
  }

  public TextureThemeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public TextureThemeView(Context context) {
    super(context);
    initViews();
  }

  /**
   * Inflates into this layout itself, so the findViewById calls below search the inflated
   * children.
   */
  private void initViews() {
    inflate(getContext(), R.layout.texture_theme_view, this);

    emptyText = (TextView) findViewById(R.id.texture_theme_no_theme_tv);
    categoryList = (RecyclerView) findViewById(R.id.texture_category_list);
    themeList = (RecyclerView) findViewById(R.id.texture_theme_list);

    // Both strips declare that adapter changes don't alter their own size.
    themeList.setHasFixedSize(true);
    categoryList.setHasFixedSize(true);
    initAdapters();
  }

  private void initAdapters() {
    // Both adapters start empty; data arrives later through showCategories, showThemes, loadThemes
    // or selectTheme.
    categoryAdapter = new TextureCategoryAdapter(new ArrayList<>(0));
    categoryAdapter.setClickListener(new TextureCategoryClickListener(this));
    // No item animator, so the repeated updateTheme calls during downloads redraw items without
    // change animations.
    categoryList.setItemAnimator(null);
    categoryList.setLayoutManager(
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    categoryList.setAdapter(categoryAdapter);

    themeAdapter = new TextureThemeAdapter(new ArrayList<>(0));
    themeAdapter.setOnThemeClickListener(new TextureThemeClickListener(this));
    themeList.setItemAnimator(null);
    themeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    themeList.setAdapter(themeAdapter);
  }

  @Override
  public void refresh() {
    if (listener != null) {
      listener.onRefresh();
    }
  }

  @Override
  public void showLoading() {
    emptyText.setText(R.string.texture_theme_loading_theme);
    emptyText.setVisibility(VISIBLE); //设置加载中，隐藏主题列表。
    // INVISIBLE keeps the list's space in the layout, while showThemeList hides the text with
    // GONE.
    themeList.setVisibility(INVISIBLE);
  }

  @Override
  public void showEmptyView() {
    emptyText.setText(R.string.texture_theme_no_theme);
    emptyText.setVisibility(VISIBLE);
    themeList.setVisibility(INVISIBLE);
  }

  @Override
  public void showThemeList() {
    emptyText.setVisibility(GONE);
    themeList.setVisibility(VISIBLE);
  }

  @Override
  public void showCategories(List<TextureCategoryEntity> categories) {
    categoryAdapter.replaceCategories(categories);
  }

  @Override
  public long getCurrentCategoryId() {
    return categoryAdapter.getSelectedId();
  }

  @Override
  public long getCurrentThemeId() {
    return themeAdapter.getSelectedId();
  }

  @Override
  public void showThemes(List<TextureThemeEntity> themes) {
    themeAdapter.replaceThemes(themes);
  }

  /**
   * Clearing the downloading flag ends the progress display; an id not in the adapter is ignored.
   */
  @Override
  public void setThemeState(long themeId, int state) {
    final TextureThemeEntity textureThemeEntity = themeAdapter.findThemeById(themeId);
    if (textureThemeEntity != null) {
      textureThemeEntity.setState(state);
      textureThemeEntity.setDownloading(false);
      themeAdapter.updateTheme(textureThemeEntity);
    }
  }

  /**
   * Each progress update marks the theme as downloading, so the item shows progress until
   * setThemeState or showThemeDownloadFailed clears it.
   */
  @Override
  public void setThemeProgress(long themeId, int percent) {
    final TextureThemeEntity textureThemeEntity = themeAdapter.findThemeById(themeId);
    if (textureThemeEntity != null) {
      textureThemeEntity.setDownloadedPercent(percent);
      textureThemeEntity.setDownloading(true);
      themeAdapter.updateTheme(textureThemeEntity);
    }
  }

  @Override
  public void showThemeFileMissing() {
    ToastUtils.showGrayToastRes(getContext(), R.string.texture_theme_file_not_exits);
  }

  @Override
  public void showThemeDownloadFailed(long mId, String result) {
    Logger3.debug(TAG, "showThemeDownloadFailed");
    // Uses the application from AppForegroundTracker rather than this view's context.
    ToastUtils.showGrayToastRes(
        AppForegroundTracker.getApplication(), R.string.texture_theme_download_failed);
    final TextureThemeEntity textureThemeEntity = themeAdapter.findThemeById(mId);
    if (textureThemeEntity != null) {
      // Back to 1000, the entity's default state, with the progress flag cleared.
      textureThemeEntity.setState(1000);
      textureThemeEntity.setDownloading(false);
      themeAdapter.updateTheme(textureThemeEntity);
    }
  }

  /**
   * Does nothing at all, not even list updates, while listener is null. Otherwise it highlights
   * the theme's category, replaces the theme list, selects the theme, scrolls each strip to the
   * selection, and reports the theme's config path, directory name, id and isDefault to
   * onThemeSelected.
   */
  @Override
  public void selectTheme(
      TextureThemeEntity theme, List<TextureThemeEntity> themes, boolean isDefault) {
    if (listener != null) {
      final Long categoryId = theme.getCategoryIdValue();
      final int position = categoryAdapter.selectById(categoryId);
      final int count = categoryAdapter.getItemCount();
      // Scrolls only when the returned position lies inside the adapter, so a negative or
      // out-of-range result skips scrolling.
      if (position >= 0 && position < count) {
        categoryList.smoothScrollToPosition(position);
      }

      themeAdapter.replaceThemes(themes);
      final int selected = themeAdapter.selectThemeById(theme.getThemeId());
      final int itemCount = themeAdapter.getItemCount();
      if (selected >= 0 && selected < itemCount) {
        themeList.smoothScrollToPosition(selected);
      }
      // The package file name serves both as the directory passed on and as the key for the config
      // path.
      String themeName = theme.getPackageFileName();
      long themeID = theme.getThemeId();
      final String configPath = ThemePathUtils.getConfigPath(themeName);
      listener.onThemeSelected(configPath, themeName,themeID,isDefault);
    }
  }

  @Override
  public void showError(String msg) {
    if (listener != null) {
      listener.onError(msg);
    }
  }

  @Override
  public void reportThemeNames(List<TextureThemeEntity> themes) {
    // Returns early on null or empty input, so onThemeNamesLoaded is never handed an empty list
    // from here.
    if (themes == null || themes.size() == 0) {
      return;
    }
    int length = themes.size();
    List<String> names = new ArrayList<>(length);
    for (int i = 0; i < length; i++) {
      // Names follow the list order and come from each theme's packageUrl.
      names.add(themes.get(i).getPackageFileName());
    }
    listener.onThemeNamesLoaded(names);
  }

  @Override
  public void setThemeListItemClickEnable(boolean isClickable) {
    themeAdapter.setEnabled(isClickable);
  }

  @Override
  public void clearThemeSelection() {
    themeAdapter.selectNoneTheme();
  }

  @Override
  public void stopCoverRotation() {
    themeAdapter.cancelLoading();
  }

  /**
   * 加载默认主题列表到自己的控件中去(Category和Theme all list)
   *
   * @param categoryId 分类ID
   * @param themeId 传入的主题ID，用于选择默认item
   * @param themes 主题列表
   */
  @Override
  public void loadThemes(
      long categoryId, long themeId, List<TextureThemeEntity> themes) {
    // Unlike selectTheme, this neither scrolls the strips nor notifies the listener, and it runs
    // even when listener is null.
    categoryAdapter.selectById(categoryId);//高亮默认选择的category按钮
    themeAdapter.replaceThemes(themes); //加载传入的默认主题列表
    themeAdapter.selectThemeById(themeId); //选择默认主题
  }

  @Override
  public void setPresenter(ThemeListContract2.ThemeListPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Static accessors expose the private presenter and listener to any caller holding a view
   * reference.
   */
  public static ThemeListContract2.ThemeListPresenter getPresenter(TextureThemeView view) {
    return view.presenter;
  }

  public static ThemeSelectionListener getListener(TextureThemeView view) {
    return view.listener;
  }

  /**
   * Callbacks to the hosting screen; the last argument of onThemeSelected receives selectTheme's
   * isDefault.
   */
  public interface ThemeSelectionListener {
    void onNoneSelected();

    void onThemeSelected(String configPath, String themeDir, long themeId, boolean isOnLease);

    void onError(String msg);

    void onRefresh();

    void onThemeNamesLoaded(List<String> themes);
  }
}
