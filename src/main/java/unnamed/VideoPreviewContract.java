package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public interface VideoPreviewContract {

  /**
   * Presenter side of picture preview: doodle, text effect, filters, auto doodle and theme list.
   */
  interface VideoPreviewView extends LoadingView {

    Bitmap getCover();

    void confirm();

    boolean isSaveEnabled();

    Bitmap loadBitmap(String path);

    void showBitmap(Bitmap bm);

    /**
     * multiMedia tells the view the theme applies across several media items.
     */
    void applyTheme(ThemeItem theme, boolean multiMedia);

    void onPictureSaved(String filePath, String title, String sharePath, int height, int width);

    /**
     * Same as StickerEditView.loadTheme; preferNoFace skips the no-face layout when no faces
     * were found.
     */
    void loadTheme(int width, int height, String themePath, String themeDir, long themeId,
                     boolean preferNoFace);

    void startDoodle();

    void startTextInput();

    void confirmDoodle();

    void cancelDoodle();

    void closeThemeView();

    boolean isMuted();

    void clearTheme();

    void openFilterPanel();

    void startAutoDoodle();

    void cancelAutoDoodle();

    void saveAutoDoodle();

    void pickRandomTheme();

    void loadFilters();

    void previousFilter();

    void returnToIdle();
    boolean isReady();
    void setReady(boolean ready);
    void nextFilter();
    /**
     * themeNames are the updated themes; the current one being among them resets the editor.
     */
    void onThemesUpdated(List<String> themeNames);
    void onBack();
    /**
     * effectId picks the text effect applied with text.
     */
    void applyTextEffect(int effectId, String text);
    void setSaveEnabled(boolean enabled);

    void toggleThemeView();

    void hideStickerPanel();
  }

  /**
   * Screen for picture preview: drag image, doodle canvas, text effect, input board, filter and
   * theme panels and dialogs.
   */
  interface VideoPreviewPresenter extends PresenterBindableView {

    Bitmap getSnapshot();
    void showAutoDoodleTips();
    void redrawDoodles(Bitmap mask);
    void setOverlay(Bitmap snapshot);
    void showTexturePanel();

    void showNormalMode();

    void showSavedToAlbumToast();

    void showThemeUpgradeTip();

    void showInputBoard();

    void setCover(Bitmap cover);

    /**
     * The before and after bitmaps back a comparison view.
     */
    void setBeforeAfter(Bitmap before, Bitmap after);

    void setStickerItems(List<StickerItem> items, boolean isEdited);

    void setSelectable(boolean selectable);

    void hideTextEffect();
    void resumeTextEffect();
    void captureDoodle();

    /**
     * effectId picks the text effect; width and height size a newly created effect view.
     */
    void showTextEffect(int effectId, String text, int width, int height);

    void showProgressDialog(int messageId, boolean cancelable);

    /**
     * 更新视频播放时尺寸
     *
     * @param width
     * @param height
     */
    void updateSize(int width, int height);

    void restoreDragItems();

    void showThemeView();

    void setAutoPlay(boolean autoPlay);

    void hideThemeView();

    void hideInputBoard();

    void setThumbnail(Bitmap thumb);

    void setDoodleMode(boolean doodleMode);

    void setAddTextButtonVisibility(int visibility);

    /**
     * The preview fragment ignores it.
     */
    void setCurrentIndex(int index);
    void showEditPanel();
    void hideEditPanel();

    void clearDragItems();
    void goBack();

    void resetDoodleCanvas();
    void showAutoDoodleGuide();

    void showDoodleCanvas();

    void setPreviewBitmap(Bitmap bm);

    void showFilterView();
    void setDraggable(boolean isDraggable);

    void release();
    void savePicture(boolean onlyShare);
    void showOverSizeDialog();
    String getTitle();
    boolean hasDoodles();
    boolean hasStickers();
    int getSelectedIndex();
    void closeDialog();
  }
}
