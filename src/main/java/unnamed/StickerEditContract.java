package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public interface StickerEditContract {

  /**
   * Screen side of sticker editing: preview, doodle, edit panel and theme stickers.
   */
  interface StickerEditView extends LoadingView {

    Bitmap getPreviewBitmap();

    Bitmap loadBitmap(String path);

    void showBitmap(Bitmap bm);

    void setThemePanel(TextureThemePresenter panel);

    void onPictureSaved(String picturePath, String pictureName, String sharePath, int height, int width);

    void setReady(boolean ready);

    void setSaveEnabled(boolean enabled);

    void resetState();

    void cancelDoodle();

    /**
     * preferNoFace skips the no-face layout when no faces were found.
     */
    void loadTheme(int width, int height, String themePath, String themeDir, long themeId,
                     boolean preferNoFace);

    void setEntryType(int entryType);

    void closeEditPanel();

    void openEditPanel();

    void confirm();

    void startDoodle();

    void confirmDoodle();

    void release();

    // 回退事件
    void onBack();


    /* 点击空白区域 */
    void onBlackDistrictClick();
    void returnToIdle();
    void clearTheme();
    boolean isSaveEnabled();
  }

  /**
   * Presenter for sticker editing; it keeps the item list, selection, undo history and playback
   * state.
   */
  interface StickerEditPresenter extends PresenterBindableView {

    Bitmap getSnapshot();
    void setMask(Bitmap mask);
    void setCover(Bitmap bm);
    void setOverlay(Bitmap snapshot);

    void initialize();

    void scrollToEnd();

    void duplicate();

    /**
     * 更新视频播放时尺寸
     *
     * @param width
     * @param height
     */
    void updateSize(int width, int height);

    void setPreviewBitmap(Bitmap bm);

    /**
     * isEdited marks whether these items already count as a user edit.
     */
    void setStickerItems(List<StickerItem> items, boolean isEdited);

    void scrollToStart();

    void togglePlayback();

    void save();

    void cancel();

    /**
     * pos is the template position, and scale and rotate are the starting transform.
     */
    void addStickerItem(int pos, String path, int originalScale, int originalRotate);

    /**
     * position indexes the sticker list set through setStickerItems.
     */
    void setStickerVisible(int position,  boolean visible);

    void selectPrevious();
    void selectNext();

    void deleteSelected();

    /**
     * Undo and redo walk the sticker edit history.
     */
    void undo();
    void redo();

    void setAutoPlay(boolean autoPlay);

    void setThumbnail(Bitmap thumb);

    void setMuted(boolean muted);

    void clearStickers();

    void flip();
    void setDraggable(boolean isDraggable);
    void setSelectable(boolean isSelectable);

    void setLooping(boolean _isLoop);
    void rotate();
    String getTitle();
    boolean isEdited();
    boolean isEmpty();
    /**
     * Returns the index used by selectPrevious, selectNext and deleteSelected.
     */
    int getSelectedIndex();
  }
}
