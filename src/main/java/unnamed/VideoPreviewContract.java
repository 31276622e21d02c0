package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public interface VideoPreviewContract {

  /**
   * Screen side of video preview: player control, fullscreen, theme, filter and sticker panels.
   */
  interface VideoPreviewView extends LoadingView {

    Bitmap getCover();

    void resetPlayer();

    boolean isFullscreen();

    Bitmap loadBitmap(String path);

    void showBitmap(Bitmap bm);

    /**
     * multiMedia tells the view the theme applies across several media items.
     */
    void applyTheme(ThemeItem theme, boolean multiMedia);

    void addSubtitle(String b, String typeName, String location, int intensity, int originalRotate);

    /**
     * Same export contract as the sticker editor; ignoreDirty skips the unedited check.
     */
    void exportVideo(int width, int height, String location, String coverPath, long sampleDuration,
                     boolean ignoreDirty);

    void showProgressBar();

    void hideProgressBar();

    void showControls();

    void hideControls();

    void updateProgress();

    boolean isMuted();

    void pausePlayback();

    void showThemePanel();

    void hideThemePanel();

    void showFilterPanel();

    void hideFilterPanel();

    void enterFullscreen();

    void seekToStart();

    void swipeRight();

    void exitFullscreen();
    boolean isReady();
    /**
     * Only updates the playing state shown; pausePlayback and resumePlayback drive the player.
     */
    void setPlaying(boolean _isPlaying);
    void resumePlayback();
    /**
     * Sets the image sequence the preview plays.
     */
    void setImagePaths(List<String> paths);
    void onBack();
    /**
     * id identifies the overlay that path is loaded for.
     */
    void addOverlay(int id, String path);
    void setLoading(boolean b);

    void showStickerPanel();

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
